package unnamed;

import android.Manifest;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.util.Log;

import com.brirotix.backup.BackupMetadata;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes backed-up contacts to the device: one raw contact per record, with its data rows, for
 * each record that the device does not hold yet.
 */
public final class ContactRestorer implements DataProcessor<List<ContactRecord>, Void> {
    public static final String[] PERMISSIONS = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};

    public final BackupMetadata.Builder metadata;
    public final String logTag;

    public ContactRestorer(BackupMetadata.Builder metadata, String logTag) {
        this.metadata = metadata;
        this.logTag = logTag;
    }

    @Override
    public String[] getRequiredPermissions() {
        return PERMISSIONS;
    }

    public static void putData(ContentProviderOperation.Builder builder, String column, Object value) {
        // A null value leaves the column unset.
        if (value != null) {
            builder.withValue(column, value);
        }
    }

    @Override
    public Void process(List<ContactRecord> contacts, Context context) throws IOException, SecurityException {
        metadata.setContactsCount(contacts.size());
        // The restore screen shows "Restoring contacts: n of total" from here on.
        ProgressReporter.setStage(1);
        ProgressReporter.setTotal(contacts.size());
        ProgressReporter.setProgress(0);
        int restoredCount = 0;
        // Contacts that already stand on the device with the same account and data are skipped.
        for (ContactRecord contact : new ContactFilter(logTag).filterContacts(contacts, context)) {
            ArrayList<ContentProviderOperation> ops = new ArrayList<>();
            ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, contact.accountType)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, contact.accountName)
                    .withValue(ContactsContract.RawContacts.STARRED, contact.starred ? 1 : 0)
                    .build());
            for (ContactData row : contact.data) {
                ContentProviderOperation.Builder builder =
                        ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                                .withValue(ContactsContract.Data.MIMETYPE, row.mimeType)
                                .withValue(ContactsContract.Data.IS_PRIMARY, row.isPrimary ? 1 : 0)
                                .withValue(ContactsContract.Data.IS_SUPER_PRIMARY, row.isSuperPrimary ? 1 : 0);
                for (int i = 0; i < row.values.length; i++) {
                    putData(builder, "data" + (i + 1), row.values[i]);
                }
                ops.add(builder.build());
            }
            try {
                context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
                restoredCount++;
                ProgressReporter.setProgress(restoredCount);
            } catch (RemoteException | OperationApplicationException e) {
                throw new IOException(e);
            }
        }
        Log.i(logTag, "contacts are written to device: total=" + contacts.size() + " restoredCount=" + restoredCount);
        return null;
    }
}
