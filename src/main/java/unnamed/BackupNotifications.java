/*
 * Shows a green completion notification after a backup or a restore, naming which of contacts, SMS
 * and calls were included. Both show methods turn the three flags into one label resource through
 * getBackupTypeStringId and post nothing when that returns 0.
 */
package unnamed;

import android.content.Context;

import com.brirotix.orbic.R;

public final class BackupNotifications {

  public static void showBackupNotification(Context context, boolean backedUpContacts, boolean backedUpSms, boolean backedUpCalls) {
    int typeStringId = getBackupTypeStringId(backedUpContacts, backedUpSms, backedUpCalls);

    // Zero means no flag was set, so no notification is built.
    if (typeStringId != 0) {
      String type = context.getString(typeStringId);
      new NotificationBuilder().setGreenBackgroundStyle().setFormattedSubtitle(R.string.notification_backup_complete, type).show();
    }
  }

  /**
   * Each of the seven combinations with at least one flag set maps to its own label resource, and
   * all three false returns 0. Example: contacts and calls without SMS takes the outer true
   * branch, then the inner false branch, and gives backup_types_contacts_calls.
   */
  public static int getBackupTypeStringId(boolean backedUpContacts, boolean backedUpSms, boolean backedUpCalls) {
    if (backedUpContacts) {
      if (backedUpSms)   { return backedUpCalls ? R.string.backup_types_contacts_sms_calls : R.string.backup_types_contacts_sms;   }
      else               { return backedUpCalls ? R.string.backup_types_contacts_calls     : R.string.backup_types_contacts;        }
    } else {
      if (backedUpSms)   { return backedUpCalls ? R.string.backup_types_sms_calls          : R.string.backup_types_sms;             }
      else               { return backedUpCalls ? R.string.backup_types_calls              : 0;                                     }
    }
  }

  /**
   * Restore reuses the backup type labels; only the subtitle resource differs from
   * showBackupNotification.
   */
  public static void showRestoreNotification(Context context, boolean backedUpContacts, boolean backedUpSms, boolean backedUpCalls) {
    int typeStringId = getBackupTypeStringId(backedUpContacts, backedUpSms, backedUpCalls);

    if (typeStringId != 0) {
      String type = context.getString(typeStringId);
      new NotificationBuilder().setGreenBackgroundStyle().setFormattedSubtitle(R.string.notification_restore_complete, type).show();
    }
  }

}
