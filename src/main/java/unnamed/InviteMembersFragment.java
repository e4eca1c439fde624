/*
 * An abstract screen for searching contacts, selecting them and sending invites. A loader fills
 * loadedContacts. The search box sets searchQuery and a subclass-built queryContact.
 * buildVisibleContacts merges these with the selected contacts, then filters and ranks them by
 * fuzzy match. refreshPermissionState is the shared refresh point: it chooses between the
 * permissions hint and the list and re-pushes the visible contacts. An invite stores a random
 * operation id. The StateHub listener waits for a value under that id, clears the pending invite
 * and opens the SMS composer. Subclasses supply createQueryContact and getHintResource.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.brirotix.app.AppActivity;
import com.brirotix.app.AppLocale;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.EditText;
import com.brirotix.ui.components.PlaceholderDelegate;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.listview.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public abstract class InviteMembersFragment extends RoutedFragment implements LoaderManager.LoaderCallbacks<HashMap<String, Contact>>, ContactListAdapterListener {
    public View permissionsHint;
    public com.brirotix.ui.components.TextView permissionsHintText;
    public ImageButton clearButton;
    public ListView contactList;
    public EditText searchInput;
    public CustomTypefaceSpan contactIcon;
    public ContactListAdapter membersAdapter;
    public ListViewController<List<Contact>> listAdapter;
    /**
     * Keyed by contact id. Selections stay in the list even when they lack an address book entry
     * or a contacts permission.
     */
    public HashMap<String, Contact> selectedContacts = new HashMap<>();
    /**
     * Set together with invitingOperationId in startInvite and cleared together in onInviteResult;
     * both are saved across instance state.
     */
    public String invitingContactId;
    /**
     * While non-null, startInvite refuses to begin another invite.
     */
    public String invitingOperationId;

    /**
     * Either null or non-empty, never "", because the watcher maps empty text to null.
     */
    public String searchQuery;
    /**
     * Rebuilt by the subclass on every text change, and null while the query is empty.
     */
    public Contact queryContact;

    /**
     * True until the first onLoadFinished; the item source returns it from isVisible.
     */
    public boolean loadPending = true;

    /**
     * Stays null until the loader delivers, and is null again if the loader delivers null.
     */
    public Map<String, Contact> loadedContacts;

    @Override
    public final Loader<HashMap<String, Contact>> onCreateLoader(int i, Bundle bundle) {
        // The loader id and bundle are ignored; id 0 is the only one used here.
        return new ContactLoader(getActivity());
    }

    @Override
    public final void onLoadFinished(Loader<HashMap<String, Contact>> loader, HashMap<String, Contact> contacts) {
        // Cleared and stored before refreshPermissionState so that the rebuilt list and the item
        // source see the loaded contacts.
        loadPending = false;
        loadedContacts = contacts;
        refreshPermissionState();
        if (contacts != null && contacts.size() > 0) {
            // Wait for the first layout of the filled list before pointing at an invite button
            contactList.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Removed at once so the help overlay is requested only after the first layout
                    // change, not on every one.
                    contactList.removeOnLayoutChangeListener(this);
                    postToHandler(new Runnable() {
                        @Override
                        public void run() {
                            scrollToInviteView();
                        }
                    });
                }
            });
        }
    }

    private void scrollToInviteView() {
        // The overlay is only offered when the parent is a MiDriveInvitePagerFragment. Otherwise
        // nothing happens.
        Fragment fragment = getParentFragment();
        if (fragment instanceof MiDriveInvitePagerFragment) {
            ((MiDriveInvitePagerFragment) fragment).showHelpOverlay(new ActionPointFinder() {
                @Override
                public View findActionPoint() {
                    return findInviteButton();
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loader id 0; onCommand7 restarts the same id to reload contacts.
        getLoaderManager().initLoader(0, null, this);

        ((AppActivity) getActivity()).requestPermission("android.permission.READ_CONTACTS");

        // This span is later wrapped by getPlaceholderSpan and passed to the fuzzy matcher's
        // SpanFactory.
        contactIcon = new CustomTypefaceSpan(TypefaceManager.getTypefaceLegacy(getResources(), 206));

        // Restores a pending invite so that a result posted while the fragment was recreated still
        // matches in onInviteResult.
        if (savedInstanceState != null) {
            invitingContactId = savedInstanceState.getString("invitingContactId");
            invitingOperationId = savedInstanceState.getString("invitingOperationId");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with this fragment as owner; each StateHub change is checked for the pending
        // invite's result.
        StateHub.getInstance().observe(this, new StateHub.Listener() {
            @Override
            public void onChanged(StateHub stateHub) {
                onInviteResult(stateHub);
            }
        });
    }

    @Override
    public final void onLoaderReset(Loader<HashMap<String, Contact>> loader) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The clear button is visible only while there is a query.
        clearButton.setVisibility(searchQuery == null ? View.GONE : View.VISIBLE);
        refreshPermissionState();
    }

    private void onClearClick(View v) {
        clearSearchText();
    }

    private void onPermissionsClick(View view) {
        Utilities.openAppSettings(getActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("invitingContactId", invitingContactId);
        outState.putString("invitingOperationId", invitingOperationId);
    }

    @Override
    public void onCommand7() {
        super.onCommand7();
        // Restarting loader 0 leads to onLoadFinished again with fresh contacts.
        getLoaderManager().restartLoader(0, null, this);
    }

    private void onInviteResult(StateHub stateHub) {
        // Only a value posted under this fragment's own pending operation id is handled; other
        // keys and changes with no pending invite are ignored.
        if (invitingOperationId != null && stateHub.hasValue(invitingOperationId)) {
            // The pair's first value is used as the phone number and its second as the inviting
            // user's first name.
            StringPair result = (StringPair) stateHub.getValue(invitingOperationId);
            // Cleared before the SMS step so that a new invite can start even when no SMS is sent.
            invitingContactId = null;
            invitingOperationId = null;
            listAdapter.clearAdapter();
            // A null name skips the SMS; the pending invite is still cleared.
            if (result.getSecond() != null) {
                sendSmsInvite(result.getFirst(), result.getSecond());
            }
        }
    }

    public final void sendSmsInvite(String phoneNumber, String invitingUserFirstName) {
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
        // An smsto URI addresses the message, and the sms_body extra prefills it from the invite
        // template.
        smsIntent.setData(Uri.fromParts("smsto", phoneNumber, null));
        smsIntent.putExtra("sms_body", getString(R.string.midrive_invite_sms_template, invitingUserFirstName));
        try {
            startActivity(smsIntent);
            // Counted only when an activity actually started.
            EditorEvents.trackInvite();
        } catch (ActivityNotFoundException ex) {
            // With no SMS app installed the failure is only logged.
            Logger5.error("InviteFragment", "no activity to handle sms");
        }
    }

    @Override
    public void onRouteActivated() {
        super.onRouteActivated();
        ((TrackedEvent) EventTracker.observeSettings().get(Keys.screenKey())).execute();
    }

    private long getMiDriveId() {
        // Long.MIN_VALUE when the argument is missing.
        return getLongArgument("miDriveId", Long.MIN_VALUE);
    }

    private void syncSelection() {
        if (selectedContacts != null) {
            List<Contact> contacts = buildVisibleContacts();
            // The selection ids are pushed to the adapter before the rebuilt list is handed over.
            membersAdapter.setSelectedIds(selectedContacts.keySet());
            listAdapter.addItem(contacts);
            listAdapter.clearAdapter();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.midrive_invite_members, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        permissionsHint = view.findViewById(R.id.midrive_invite_permissions_hint);
        permissionsHintText = view.findViewById(R.id.permissions_settings_path);
        clearButton = view.findViewById(R.id.clear_input);
        contactList = view.findViewById(R.id.midrive_invite_contact_list);
        searchInput = view.findViewById(R.id.input);
        if (clearButton != null) {
            clearButton.setColorFilter(ColorCompat.getColor(getActivity(), R.color.gray));
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InviteMembersFragment.this.onClearClick(v);
                }
            });
        }
        searchInput.addTextChangedListener(queryWatcher);
        membersAdapter = new ContactListAdapter(this);
        PlaceholderDelegate placeholder = new PlaceholderDelegate(getResources(), R.string.midrive_invite_members_empty_title, R.drawable.i_329_invite_members_placeholder, R.string.midrive_invite_members_empty_message);
        ListLayoutBuilder builder = new ListLayoutBuilder<>(membersAdapter);
        // Read once; every row gets this height and the full layout width.
        final int itemHeight = getResources().getDimensionPixelSize(R.dimen.drive_contact_height);
        builder.setItemSizer(new ListLayoutBuilder.ItemSizer<Contact>() {
            @Override
            public int getHeight(LayoutState layoutState, Contact item, int position) {
                return itemHeight;
            }

            @Override
            public int getWidth(LayoutState layoutState, Contact item, int position) {
                return layoutState.config.width;
            }
        });
        StateAdapter adapter = new StateAdapter<>(getResources(), builder, placeholder);
        adapter.setSource(new StateAdapter.ItemSource<List<Contact>, List<Contact>>() {
            @Override
            public boolean hasMore() {
                return false;
            }

            @Override
            public boolean isEnabled() {
                return false;
            }

            @Override
            public boolean isVisible() {
                return loadPending;
            }

            @Override
            public List<Contact> convert(List<Contact> items) {
                return items;
            }

            @Override
            public boolean isEmpty() {
                // Empty only when nothing could be listed: no loaded contacts, no query contact
                // and no selections. With an empty address book and no search, the placeholder
                // text and drawable apply.
                return (loadedContacts == null || loadedContacts.isEmpty()) && queryContact == null && (selectedContacts == null || selectedContacts.isEmpty());
            }
        });
        listAdapter = contactList.attachLayoutBuilder(adapter);
        permissionsHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InviteMembersFragment.this.onPermissionsClick(v);
            }
        });
        // Fills the settings path text with the app's label.
        permissionsHintText.setString(R.string.permission_settings, AppLocale.getAppLabel(getContext()));
    }

    public TextWatcher queryWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            queryContact = null;
            // An empty field gives null, so the null checks and TextUtils.isEmpty checks elsewhere
            // agree.
            searchQuery = s.length() > 0 ? s.toString() : null;
            if (searchQuery != null) {
                clearButton.setVisibility(ImageView.VISIBLE);
                queryContact = createQueryContact(searchQuery);
            } else {
                clearButton.setVisibility(ImageView.GONE);
            }
            // Triggers a list rebuild through syncSelection whenever the list is shown.
            refreshPermissionState();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    };

    public final void clearSearchText() {
        searchInput.setText("");
    }

    public abstract Contact createQueryContact(String query);

    /**
     * Candidates are ordered as follows: the query contact first, then selected contacts missing
     * from the address book sorted by display name, then every loaded contact sorted by display
     * name. A selected contact that is also loaded appears only once, in the loaded part. The
     * result is filtered by matchesQuery and sorted by descending match score. Collections.sort is
     * stable, so contacts with equal scores keep the candidate order. With no query every score is
     * 0, and the list stays exactly in candidate order.
     */
    public final List<Contact> buildVisibleContacts() {
        List<Contact> candidates = new ArrayList<>();
        // Skipped when its id is already selected, since that contact then appears as a selected
        // extra or a loaded contact.
        if (queryContact != null && !selectedContacts.containsKey(queryContact.id)) {
            candidates.add(queryContact);
        }
        // Selected contacts that are not part of the loaded address book
        List<Contact> extras = new ArrayList<>();
        for (Contact contact : selectedContacts.values()) {
            if (loadedContacts != null && loadedContacts.containsKey(contact.id)) {
                continue;
            }
            extras.add(contact);
        }
        Collections.sort(extras, contactComparator);
        candidates.addAll(extras);
        if (loadedContacts != null) {
            ArrayList<Contact> all = new ArrayList<>(loadedContacts.values());
            Collections.sort(all, contactComparator);
            candidates.addAll(all);
        }
        FuzzyMatcher matcher = null;
        // With no query the matcher stays null. matchesQuery returns before using it, because
        // searchQuery is then null.
        if (!TextUtils.isEmpty(searchQuery)) {
            matcher = new FuzzyMatcher(searchQuery, new SpanFactory(new Provider<Object>() {
                @Override
                public Object get() {
                    return getPlaceholderSpan();
                }
            }));
        }
        List<Contact> visibleContacts = new ArrayList<>();
        for (Contact contact : candidates) {
            if (matchesQuery(contact, matcher)) {
                visibleContacts.add(contact);
            }
        }
        // Sorting last makes the best matches rise above the fixed candidate order.
        Collections.sort(visibleContacts, new Comparator<Contact>() {
            @Override
            public int compare(Contact lhs, Contact rhs) {
                return compareByMatchScore(lhs, rhs);
            }
        });
        return visibleContacts;
    }

    public final Object getPlaceholderSpan() {
        return CharacterStyle.wrap(contactIcon);
    }

    /**
     * Searches each direct child's subtree in child order and returns the first match that is
     * currently shown, or null if none is.
     */
    public final View findVisibleChild(ViewGroup root, int viewId) {
        int childCount = root.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View candidate = root.getChildAt(index).findViewById(viewId);
            if (candidate != null && candidate.isShown()) {
                return candidate;
            }
        }
        return null;
    }

    public final View findInviteButton() {
        // The email invite icon is preferred; the SMS invite button is used only when no email
        // icon is shown.
        View invite = findVisibleChild(contactList, R.id.midrive_invite_email_icon);
        if (invite == null) {
            invite = findVisibleChild(contactList, R.id.midrive_invite_sms_invite);
        }
        return invite;
    }

    public static int compareByMatchScore(Contact lhs, Contact rhs) {
        // Arguments are passed rhs first, reversing Formatter.compare's order so that higher
        // scores come first.
        return Formatter.compare(rhs.matchScore, lhs.matchScore);
    }

    /**
     * An empty name falls back to the email. A contact with name "" and email "bo@x.org" sorts as
     * "bo@x.org".
     */
    public static int compareByDisplayName(Contact lhs, Contact rhs) {
        String leftName = StringUtils.isEmpty(lhs.name) ? lhs.email : lhs.name;
        String rightName = StringUtils.isEmpty(rhs.name) ? rhs.email : rhs.name;
        return StringUtils.compare(leftName, rightName);
    }

    /**
     * Orders by name, or by email when the name is empty.
     */
    public Comparator<Contact> contactComparator = new Comparator<Contact>() {
        @Override
        public int compare(Contact lhs, Contact rhs) {
            return compareByDisplayName(lhs, rhs);
        }
    };

    public boolean matchesQuery(Contact contact, FuzzyMatcher matcher) {
        // Score and highlighted fields are reset on each call so that highlights from an earlier
        // query never remain.
        contact.matchScore = 0;
        contact.formattedName = null;
        contact.formattedEmail = null;
        contact.formattedPhone = null;
        // No query: every contact matches with score 0 and no highlighting.
        if (searchQuery == null) {
            return true;
        }
        boolean matches = false;

        // Name, email and phone are each tried, and any one match is enough. The score is the best
        // of them: a name scoring 3 and an email scoring 7 give 7, with both formatted fields set.
        if (!TextUtils.isEmpty(contact.name)) {
            FuzzyMatch result = matcher.match(contact.name);
            if (result.isMatch()) {
                contact.formattedName = result.getText();
                contact.matchScore = Math.max(contact.matchScore, result.getScore());
                matches = true;
            }
        }
        if (!TextUtils.isEmpty(contact.email)) {
            FuzzyMatch result = matcher.match(contact.email);
            if (result.isMatch()) {
                contact.formattedEmail = result.getText();
                contact.matchScore = Math.max(contact.matchScore, result.getScore());
                matches = true;
            }
        }
        if (!TextUtils.isEmpty(contact.phone)) {
            FuzzyMatch result = matcher.match(contact.phone);
            if (result.isMatch()) {
                contact.formattedPhone = result.getText();
                contact.matchScore = Math.max(contact.matchScore, result.getScore());
                matches = true;
            }
        }

        return matches;
    }

    public HashMap<String, Contact> getSelectedContacts() {
        return selectedContacts;
    }

    public void toggleContact(Contact contact) {
        // Ignored while the fragment is not active.
        if (!isActive()) {
            return;
        }
        if (selectedContacts.containsKey(contact.id)) {
            selectedContacts.remove(contact.id);
        } else {
            selectedContacts.put(contact.id, contact);
        }
        // The adapter gets the new selection ids before the list is cleared.
        membersAdapter.setSelectedIds(selectedContacts.keySet());
        listAdapter.clearAdapter();
        invalidate();
    }

    public void startInvite(Contact contact) {
        // Only one invite may be pending, and none starts while the fragment is inactive.
        if (invitingOperationId != null || !isActive()) {
            return;
        }
        invitingContactId = contact.id;
        // A fresh UUID serves as the StateHub key that onInviteResult waits for.
        invitingOperationId = UUID.randomUUID().toString();
        new InviteBuilder().setOperationId(invitingOperationId).setMiDriveId(getMiDriveId()).setPhoneNumber(contact.phone).send(getContext());
        listAdapter.clearAdapter();
        invalidate();
    }

    public boolean isInvitingContact(Contact contact) {
        // True only for the contact whose invite is pending.
        return StringUtils.equal(invitingContactId, contact.id);
    }

    public final void refreshPermissionState() {
        boolean granted = StoragePermissions.hasPermission(getContext(), "android.permission.READ_CONTACTS");
        // The hint replaces the list only when the permission is missing and nothing else can be
        // shown. A denied permission with a typed query or any selection still shows the list.
        if (!granted && queryContact == null && (selectedContacts == null || selectedContacts.isEmpty())) {
            contactList.setVisibility(View.GONE);
            permissionsHint.setVisibility(View.VISIBLE);
        } else {
            permissionsHint.setVisibility(View.GONE);
            contactList.setVisibility(View.VISIBLE);
            // Rebuilds and re-pushes the visible contacts each time the list is shown.
            syncSelection();
        }
        // The subclass chooses the search hint for the granted or denied state.
        searchInput.setHintResource(getHintResource(granted));
    }

    public abstract int getHintResource(boolean permission);
}
