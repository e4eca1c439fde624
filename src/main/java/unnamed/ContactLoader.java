/*
 * Loads device contacts on a loader thread into a map with one entry per valid email or phone
 * number, and caches the last result so it can be redelivered on start. loadInBackground queries
 * the email, phone and contact tables only when READ_CONTACTS is granted. The email and phone rows
 * are grouped by contact id, keeping values that match the platform patterns. buildContacts then
 * walks the contacts and emits one Contact per grouped value. onStartLoading hands back the cached
 * map first and reloads when content changed or nothing is cached yet.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.util.Patterns;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactLoader extends AsyncDataLoader<HashMap<String, Contact>> {
    /**
     * Each projection reads a row id, the owning contact id and the value column; the map builders
     * use the last two.
     */
    public static final String[] emailProjection = new String[] {
            Email._ID,
            Email.CONTACT_ID,
            ContactsContract.CommonDataKinds.Email.DATA,
    };

    public static final String[] phoneProjection = new String[] {
            Phone._ID,
            Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.DATA,
    };

    public static final String[] contactProjection = new String[] {
            Contacts._ID,
            Contacts.DISPLAY_NAME,
            Contacts.PHOTO_THUMBNAIL_URI,
    };

    /**
     * Last result passed to deliverResult, stays null until a load has finished; onStartLoading
     * resends it.
     */
    public HashMap<String, Contact> contacts;

    public ContactLoader(Context context) {
        super(context);
    }

    @Override
   public void deliverResult(HashMap<String, Contact> data) {
        // Once the loader has been reset, a late result is dropped and not cached.
        if (isReset()) {
            return;
        }
        contacts = data;
        // The result is cached even while stopped, but listeners only get it while started.
        if (isStarted()) {
            super.deliverResult(data);
    }
 }

    @Override
    public HashMap<String, Contact> loadInBackground() {
        Cursor emailCursor = null;
        Cursor phoneCursor = null;
        Cursor contactCursor = null;

        // Without the permission all three cursors stay null, each builder returns null, and the
        // load yields null with no log line.
        if (PermissionUtils.hasPermission(getContext(), Manifest.permission.READ_CONTACTS)) {
            emailCursor = getContext().getContentResolver().query(
                    Email.CONTENT_URI, emailProjection, null, null, null);
            phoneCursor = getContext().getContentResolver().query(
                    Phone.CONTENT_URI, phoneProjection, null, null, null);
            contactCursor = getContext().getContentResolver().query(
                    Contacts.CONTENT_URI, contactProjection, null, null, null);
        }

        // Both grouping maps are built before buildContacts starts, because it looks values up by
        // contact id; each builder closes the cursor it reads.
        HashMap<String, Contact> contacts = buildContacts(contactCursor, buildEmailMap(emailCursor),
                buildPhoneMap(phoneCursor));
        Utilities.closeQuietly(emailCursor);
        Utilities.closeQuietly(phoneCursor);
        Utilities.closeQuietly(contactCursor);
        if (contacts != null) {
            AppLog.info("ContactLoader", "Contacts with e-mail or phone loaded: " + contacts.size());
        }
        return contacts;
    }

    public final HashMap<String, Contact> buildContacts(Cursor contactCursor,
            Map<String, List<String>> emails, Map<String, List<String>> phones) {

        // A missing contact cursor yields null even when email or phone maps exist.
        if (contactCursor == null) {
            return null;
        }

        HashMap<String, Contact> contacts = new HashMap<String, Contact>();

        while (contactCursor.moveToNext()) {
            String contactId = contactCursor.getString(contactCursor.getColumnIndex(Contacts._ID));

            String name = contactCursor.getString(contactCursor.getColumnIndexOrThrow(
                    Contacts.DISPLAY_NAME));
            String imageUri = contactCursor.getString(contactCursor.getColumnIndexOrThrow(
                    Contacts.PHOTO_THUMBNAIL_URI));

            // Contacts with no grouped email and no grouped phone produce no entry.
            if (emails != null) {
                List<String> contactEmails = emails.get(contactId);

                if (contactEmails != null) {
                    for (String email : contactEmails) {
                        final Contact contact = new Contact(contactId + "-" + email, name, email,
                                null, imageUri);
                        contacts.put(contact.id, contact);
                    }
                }
            }

            if (phones != null) {
                List<String> contactPhones = phones.get(contactId);

                if (contactPhones != null) {

                    for (String phone : contactPhones) {
                        // Phone entries carry a null email, and email entries a null phone.
                        final Contact contact = new Contact(contactId + "-" + phone, name, null,
                                phone, imageUri);
                        contacts.put(contact.id, contact);
                    }
                }
            }
        }

        contactCursor.close();
        return contacts;
    }

    public final Map<String, List<String>> buildEmailMap(Cursor emailCursor) {
        if (emailCursor == null) {
            return null;
        }

        Map<String, List<String>> emails = new HashMap<String, List<String>>();
        // The contact-id column index is looked up once, outside the row loop.
        int idRefIndex = emailCursor.getColumnIndex(Email.CONTACT_ID);

        while (emailCursor.moveToNext()) {
            String idReference = emailCursor.getString(idRefIndex);
            String email = emailCursor.getString(emailCursor.getColumnIndexOrThrow(Email.DATA));
            // Rows whose data does not match the platform email pattern are skipped.
            if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                List<String> entries = emails.get(idReference);
                // A list is created on the first valid value for a contact; later values are
                // appended to it.
                if (entries == null) {
                    entries = new ArrayList<String>();
                }
                entries.add(email);
                emails.put(idReference, entries);
            }
        }

        emailCursor.close();
        return emails;
    }

    public final Map<String, List<String>> buildPhoneMap(Cursor phoneCursor) {
        if (phoneCursor == null) {
            return null;
        }

        Map<String, List<String>> phones = new HashMap<String, List<String>>();
        int idRefIndex = phoneCursor.getColumnIndex(Phone.CONTACT_ID);

        while (phoneCursor.moveToNext()) {
            String idReference = phoneCursor.getString(idRefIndex);
            String pn = phoneCursor
                    .getString(phoneCursor
                            .getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DATA));
            // Only numbers matching the platform phone pattern are grouped.
            if (Patterns.PHONE.matcher(pn).matches()) {
                List<String> entries = phones.get(idReference);
                if (entries == null) {
                    entries = new ArrayList<String>();
                }
                entries.add(pn);
                phones.put(idReference, entries);
            }
        }

        phoneCursor.close();
        return phones;
    }

    @Override
    public void onReset() {
        // Cancels any running load; the cached map is kept.
        onStopLoading();
    }

    @Override
    public void onStartLoading() {
        if (contacts != null) {
            deliverResult(contacts);
        }
        // takeContentChanged clears the change flag as it reads it, so one change triggers one
        // reload.
        if (takeContentChanged() || contacts == null) {
            forceLoad();
        }
    }

    @Override
    public void onStopLoading() {
        cancelLoad();
    }
}
