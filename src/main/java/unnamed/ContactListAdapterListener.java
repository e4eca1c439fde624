package unnamed;

import android.content.res.Resources;

/**
 * The invite screen behind a contact list: its resources, which contacts are being invited, and
 * the taps on a contact and on its invite button.
 */
public interface ContactListAdapterListener {
    Resources getResources();

    boolean isInvitingContact(Contact contact);

    void startInvite(Contact contact);

    void toggleContact(Contact contact);
}
