package unnamed;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.Telephony;
import android.util.Log;

import com.brirotix.backup.BackupMetadata;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;

/**
 * Writes backed-up SMS to the device, skipping those that already stand there with the same type,
 * address and date.
 */
public final class SmsRestorer implements DataProcessor<List<SmsRecord>, Void> {
    public static final String[] PERMISSIONS = {Manifest.permission.READ_SMS};
    public static final String[] EXISTING_PROJECTION = {Telephony.Sms.TYPE, Telephony.Sms.ADDRESS, Telephony.Sms.DATE};

    public final BackupMetadata.Builder metadata;
    public final String logTag;

    public SmsRestorer(BackupMetadata.Builder metadata, String logTag) {
        this.metadata = metadata;
        this.logTag = logTag;
    }

    @Override
    public String[] getRequiredPermissions() {
        return PERMISSIONS;
    }

    public static String key(Object type, Object address, Object date) {
        return type + "|" + address + "|" + date;
    }

    public final HashSet<String> loadExisting(Context context) {
        HashSet<String> existing = new HashSet<>();
        Cursor cursor = new QueryBuilder2().query(context, Telephony.Sms.CONTENT_URI, EXISTING_PROJECTION);
        try {
            while (cursor.moveToNext()) {
                existing.add(key(cursor.getInt(0), cursor.getString(1), cursor.getLong(2)));
            }
        } finally {
            cursor.close();
        }
        return existing;
    }

    @Override
    public Void process(List<SmsRecord> smses, Context context) throws IOException, SecurityException {
        metadata.setSmsCount(smses.size());
        HashSet<String> existing = loadExisting(context);
        ContentResolver resolver = context.getContentResolver();
        int restoredCount = 0;
        for (SmsRecord sms : smses) {
            if (existing.add(key(sms.type, sms.address, sms.date))) {
                ContentValues values = sms.toContentValues();
                resolver.insert(Telephony.Sms.CONTENT_URI, values);
                restoredCount++;
            }
        }
        Log.i(logTag, "sms are written to device: total=" + smses.size() + " restoredCount=" + restoredCount);
        return null;
    }
}
