package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.Telephony;

import com.brirotix.util.proguard.KeepFields;

/**
 * Copy of one SMS row, read from a cursor, kept as JSON in the backup and written back as
 * content values.
 */
public final class SmsRecord implements KeepFields {
    /**
     * The columns that fromCursor reads, in this order.
     */
    public static final String[] PROJECTION = {
            Telephony.Sms.ADDRESS,
            Telephony.Sms.BODY,
            Telephony.Sms.DATE,
            Telephony.Sms.DATE_SENT,
            Telephony.Sms.TYPE,
            Telephony.Sms.READ,
            Telephony.Sms.SEEN,
            Telephony.Sms.STATUS,
            Telephony.Sms.SUBJECT,
    };

    public String address;
    public String body;
    public Long date;
    public Long dateSent;
    public Integer type;
    public Integer read;
    public Integer seen;
    public Integer status;
    public String subject;

    /**
     * Reads the current row of a cursor whose columns are PROJECTION's, starting at column
     * offset. A null column leaves its field null.
     */
    public static SmsRecord fromCursor(Cursor cursor, int offset) {
        SmsRecord record = new SmsRecord();
        record.address = cursor.isNull(offset) ? null : cursor.getString(offset);
        record.body = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        record.date = cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
        record.dateSent = cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
        record.type = cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4);
        record.read = cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5);
        record.seen = cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6);
        record.status = cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7);
        record.subject = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        return record;
    }

    /**
     * Writes the fields under the column names that fromCursor reads.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        ContentValuesHelper.putValue(values, Telephony.Sms.ADDRESS, address);
        ContentValuesHelper.putValue(values, Telephony.Sms.BODY, body);
        ContentValuesHelper.putValue(values, Telephony.Sms.DATE, date);
        ContentValuesHelper.putValue(values, Telephony.Sms.DATE_SENT, dateSent);
        ContentValuesHelper.putValue(values, Telephony.Sms.TYPE, type);
        ContentValuesHelper.putValue(values, Telephony.Sms.READ, read);
        ContentValuesHelper.putValue(values, Telephony.Sms.SEEN, seen);
        ContentValuesHelper.putValue(values, Telephony.Sms.STATUS, status);
        ContentValuesHelper.putValue(values, Telephony.Sms.SUBJECT, subject);
        return values;
    }
}
