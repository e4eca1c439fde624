/*
 * Copies one call-log row between a Cursor and ContentValues. fromCursor reads each column into a
 * nullable field through the three static getters, so a column that is missing or holds SQL NULL
 * becomes null instead of a number. toContentValues writes the same columns back under the same
 * names through ContentValuesHelper.putValue. Both directions share one field list and one
 * API-level gate, so a field added to one method has to be added to the other or it is lost on a
 * read-then-write round trip.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Build;
import android.provider.CallLog;

import com.brirotix.util.proguard.KeepFields;

public final class CallLogEntry implements KeepFields {
    private String cachedFormattedNumber;
    private String cachedMatchedNumber;
    private String cachedName;
    private String cachedNormalizedNumber;
    private String cachedNumberLabel;
    private Integer cachedNumberType;
    private String countryIso;
    private Long dataUsage;
    public Long date;
    public Long duration;
    private Integer features;
    private String geocodedLocation;
    public Integer isNew;
    private Integer isRead;
    public String number;
    private Integer numberPresentation;
    private String postDialDigits;
    private String transcription;
    public Integer type;
    private String viaNumber;

    /**
     * Reads the row the cursor already points at, so the caller must position it first; nothing
     * here moves or closes the cursor. Columns absent from the projection come back as null, so a
     * cursor queried without DURATION yields an entry whose duration is null.
     */
    public static CallLogEntry fromCursor(Cursor cursor) throws IllegalArgumentException {
        CallLogEntry entry = new CallLogEntry();

        entry.type = getInteger(cursor, CallLog.Calls.TYPE);
        entry.number = getString(cursor, CallLog.Calls.NUMBER);
        entry.date = getLong(cursor, CallLog.Calls.DATE);
        entry.duration = getLong(cursor, CallLog.Calls.DURATION);
        entry.isNew = getInteger(cursor, CallLog.Calls.NEW);
        entry.isRead = getInteger(cursor, CallLog.Calls.IS_READ);
        entry.cachedName = getString(cursor, CallLog.Calls.CACHED_NAME);
        entry.cachedNumberType = getInteger(cursor, CallLog.Calls.CACHED_NUMBER_TYPE);
        entry.cachedNumberLabel = getString(cursor, CallLog.Calls.CACHED_NUMBER_LABEL);
        entry.numberPresentation = getInteger(cursor, CallLog.Calls.NUMBER_PRESENTATION);
        entry.features = getInteger(cursor, CallLog.Calls.FEATURES);
        entry.countryIso = getString(cursor, CallLog.Calls.COUNTRY_ISO);
        entry.dataUsage = getLong(cursor, CallLog.Calls.DATA_USAGE);
        entry.transcription = getString(cursor, CallLog.Calls.TRANSCRIPTION);
        entry.geocodedLocation = getString(cursor, CallLog.Calls.GEOCODED_LOCATION);
        // These three columns are named by literal strings rather than CallLog.Calls constants;
        // when the cursor lacks them, getString gives null for each.
        entry.cachedMatchedNumber = getString(cursor, "matched_number");
        entry.cachedNormalizedNumber = getString(cursor, "normalized_number");
        entry.cachedFormattedNumber = getString(cursor, "formatted_number");
        // The POST_DIAL_DIGITS and VIA_NUMBER constants exist only from API 24 (Android N); on
        // older releases both fields stay null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            entry.postDialDigits = getString(cursor, CallLog.Calls.POST_DIAL_DIGITS);
            entry.viaNumber = getString(cursor, CallLog.Calls.VIA_NUMBER);
        }
        return entry;
    }

    /**
     * Returns null both when the column is absent (getColumnIndex gives -1) and when the cell is
     * SQL NULL; checking isNull before getInt keeps a NULL cell from being read as a number.
     */
    public static Integer getInteger(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        if (index < 0 || cursor.isNull(index)) {
            return null;
        }
        return cursor.getInt(index);
    }

    /**
     * Same absent-or-NULL rule as getInteger, applied to long columns such as DATE, DURATION and
     * DATA_USAGE.
     */
    public static Long getLong(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        if (index < 0 || cursor.isNull(index)) {
            return null;
        }
        return cursor.getLong(index);
    }

    /**
     * Same absent-or-NULL rule as getInteger, applied to text columns.
     */
    public static String getString(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        if (index < 0 || cursor.isNull(index)) {
            return null;
        }
        return cursor.getString(index);
    }

    /**
     * Builds the values for writing this entry back to the call-log provider; the column set and
     * the SDK gate mirror fromCursor, and how a null field is stored is left to
     * ContentValuesHelper.putValue.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        ContentValuesHelper.putValue(values, CallLog.Calls.TYPE, type);
        ContentValuesHelper.putValue(values, CallLog.Calls.NUMBER, number);
        ContentValuesHelper.putValue(values, CallLog.Calls.DATE, date);
        ContentValuesHelper.putValue(values, CallLog.Calls.DURATION, duration);
        ContentValuesHelper.putValue(values, CallLog.Calls.NEW, isNew);
        ContentValuesHelper.putValue(values, CallLog.Calls.IS_READ, isRead);
        ContentValuesHelper.putValue(values, CallLog.Calls.CACHED_NAME, cachedName);
        ContentValuesHelper.putValue(values, CallLog.Calls.CACHED_NUMBER_TYPE, cachedNumberType);
        ContentValuesHelper.putValue(values, CallLog.Calls.CACHED_NUMBER_LABEL, cachedNumberLabel);
        ContentValuesHelper.putValue(values, CallLog.Calls.NUMBER_PRESENTATION, numberPresentation);
        ContentValuesHelper.putValue(values, CallLog.Calls.FEATURES, features);
        ContentValuesHelper.putValue(values, CallLog.Calls.COUNTRY_ISO, countryIso);
        ContentValuesHelper.putValue(values, CallLog.Calls.DATA_USAGE, dataUsage);
        ContentValuesHelper.putValue(values, CallLog.Calls.TRANSCRIPTION, transcription);
        ContentValuesHelper.putValue(values, CallLog.Calls.GEOCODED_LOCATION, geocodedLocation);
        ContentValuesHelper.putValue(values, "matched_number", cachedMatchedNumber);
        ContentValuesHelper.putValue(values, "normalized_number", cachedNormalizedNumber);
        ContentValuesHelper.putValue(values, "formatted_number", cachedFormattedNumber);
        // Guarded like the read side, since these column constants are not available below API 24.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ContentValuesHelper.putValue(values, CallLog.Calls.POST_DIAL_DIGITS, postDialDigits);
            ContentValuesHelper.putValue(values, CallLog.Calls.VIA_NUMBER, viaNumber);
        }
        return values;
    }
}
