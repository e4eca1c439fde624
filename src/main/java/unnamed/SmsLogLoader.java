/*
 * Reads every row of the platform SMS content provider into a list, one SmsRecord per cursor row,
 * using SmsRecord.PROJECTION for the columns. A SecurityException, such as one caused by a missing
 * READ_SMS grant, is logged under logTag and then rethrown to the caller. The finally block closes
 * the cursor whenever the query returned one.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.provider.Telephony;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public final class SmsLogLoader implements BackupSource<SmsRecord> {

  /**
   * The permissions required to read the SMS log.
   */
  public static final String[] PERMISSIONS = {
    Manifest.permission.READ_SMS
  };

  public final String logTag;

  /**
   * Creates a new SMS log loader.
   *
   * @param logTag Tag for logging.
   */
  public SmsLogLoader(String logTag) {
    this.logTag = logTag;
  }

  @Override
  public String[] getRequiredPermissions() {
    return PERMISSIONS;
  }

  @Override
  public List<SmsRecord> read(Context context) throws IOException, SecurityException {
    // A new list is built on each call, so callers get no shared state between reads.
    List<SmsRecord> smsList = new LinkedList<>();

    Cursor cursor = null;

    try {
      cursor = new QueryBuilder2().query(
              context,
              Telephony.Sms.CONTENT_URI,
        SmsRecord.PROJECTION);

      while (cursor.moveToNext()) {
        smsList.add(SmsRecord.fromCursor(cursor, 0));
      }

    } catch (SecurityException e) {
      Logger5.warning(logTag, "No permission to read SMS log.", e);
      throw e;
    } finally {
      // The cursor stays null if the query threw before returning one.
      if (cursor != null) {
        cursor.close();
      }
    }

    return smsList;
  }
}
