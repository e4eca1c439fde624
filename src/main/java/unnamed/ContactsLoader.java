package unnamed;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reads the device's raw contacts, each with its data rows.
 */
public final class ContactsLoader implements BackupSource<ContactRecord> {
    public static final String[] PERMISSIONS = {Manifest.permission.READ_CONTACTS};
    public static final String[] RAW_CONTACT_PROJECTION = {
            ContactsContract.RawContacts._ID,
            ContactsContract.RawContacts.ACCOUNT_NAME,
            ContactsContract.RawContacts.ACCOUNT_TYPE,
            ContactsContract.RawContacts.STARRED,
            ContactsContract.RawContacts.DELETED,
    };

    public final String logTag;

    public ContactsLoader(String logTag) {
        this.logTag = logTag;
    }

    @Override
    public String[] getRequiredPermissions() {
        return PERMISSIONS;
    }

    @Override
    public List<ContactRecord> read(Context context) throws IOException, SecurityException {
        LinkedHashMap<Long, ContactRecord> contacts = new LinkedHashMap<>();
        Cursor cursor = new QueryBuilder2().query(context, ContactsContract.RawContacts.CONTENT_URI, RAW_CONTACT_PROJECTION);
        try {
            while (cursor.moveToNext()) {
                ContactRecord contact = new ContactRecord();
                contact.accountName = cursor.getString(1);
                contact.accountType = cursor.getString(2);
                contact.starred = cursor.getInt(3) != 0;
                contact.deleted = cursor.getInt(4) != 0;
                contacts.put(cursor.getLong(0), contact);
            }
        } finally {
            cursor.close();
        }

        String[] dataProjection = Utilities.concatArrays(ContactData.COLUMN_NAMES,
                new String[]{ContactsContract.Data.RAW_CONTACT_ID});
        Cursor data = new QueryBuilder2().query(context, ContactsContract.Data.CONTENT_URI, dataProjection);
        try {
            int rawContactColumn = data.getColumnIndexOrThrow(ContactsContract.Data.RAW_CONTACT_ID);
            while (data.moveToNext()) {
                ContactRecord contact = contacts.get(data.getLong(rawContactColumn));
                if (contact != null) {
                    contact.data.add(ContactData.fromCursor(data));
                }
            }
        } finally {
            data.close();
        }
        return new ArrayList<>(contacts.values());
    }
}
