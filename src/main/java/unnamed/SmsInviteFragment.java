/*
 * Invite screen for phone contacts: only contacts with a phone number match a search, and a typed
 * query shaped like a phone number becomes a new contact entry.
 */
package unnamed;

import android.os.Bundle;
import android.util.Patterns;

import com.brirotix.app.App;
import com.brirotix.orbic.R;

public class SmsInviteFragment extends InviteMembersFragment {
    public static SmsInviteFragment newInstance(long miDriveId) {
        Bundle args = new Bundle();
        args.putLong("miDriveId", miDriveId);

        SmsInviteFragment fragment = new SmsInviteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getHintResource(boolean hasPermission) {
        return hasPermission
                ? R.string.midrive_sms_invite_hint_with_permission
                : R.string.midrive_sms_invite_hint_without_permission;
    }

    @Override
    public boolean matchesQuery(Contact contact, FuzzyMatcher normalizedQuery) {
        return contact.phone != null
                && super.matchesQuery(contact, normalizedQuery);
    }

    @Override
    public Contact createQueryContact(String normalizedQuery) {
        if (App.isLegacyBuild()) {
            if (searchQuery != null) {
                // Legacy builds rewrite the inherited searchQuery field, not the normalizedQuery
                // argument. A 10-character query gets +52 in front ("0123456789" becomes
                // "+520123456789"), and a 12-character query without a leading + gets just +.
                if (searchQuery.length() == 10)
                    searchQuery = "+52" + searchQuery;
                else if (searchQuery.length() == 12 && !searchQuery.startsWith("+"))
                    // Guess that we need the international "+"
                    searchQuery = "+" + searchQuery;
            }
        }

        // The new contact's id embeds the query, which is also passed as the second and fourth
        // arguments; a query failing Patterns.PHONE yields null.
        if (Patterns.PHONE.matcher(searchQuery).matches()) {
            Contact newContact = new Contact("id-new-contact-" + searchQuery,
                    searchQuery, null, searchQuery, null);
            return newContact;
        }

        return null;
    }
}
