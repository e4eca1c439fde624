/*
 * Invite screen that hides contacts without an email from search and offers a typed, valid email
 * address as a new contact.
 */
package unnamed;

import android.os.Bundle;
import android.util.Patterns;

import com.brirotix.orbic.R;

/**
 * An {@link InviteMembersFragment} that also accepts a typed email address as a new contact.
 */
public class MiDriveInviteFragment extends InviteMembersFragment {

    public static MiDriveInviteFragment newInstance(long MiDriveId) {
        final Bundle bundle = new Bundle();
        bundle.putLong("miDriveId", MiDriveId);
        MiDriveInviteFragment MiDriveInviteFragment = new MiDriveInviteFragment();
        MiDriveInviteFragment.setArguments(bundle);
        return MiDriveInviteFragment;
    }

    @Override
    public boolean matchesQuery(Contact contact, FuzzyMatcher matcher) {
        // Contacts with a null email never match, whatever the query.
        if (contact.email == null) {
            return false;
        }

        return super.matchesQuery(contact, matcher);
    }

    @Override
    public Contact createQueryContact(String searchQuery) {
        final Contact contact;
        if (Patterns.EMAIL_ADDRESS.matcher(this.searchQuery).matches()) {
            final String id = "id-new-contact-" + this.searchQuery;
            contact = new Contact(id, this.searchQuery, this.searchQuery, null, null);
        } else {
            contact = null;
        }

        return contact;
    }

    @Override
    public int getHintResource(boolean hasContactsPermission) {
        return hasContactsPermission ? R.string.midrive_email_invite_hint_with_permission
                : R.string.midrive_email_invite_hint_without_permission;
    }
}
