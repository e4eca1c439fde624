/*
 * Tells the user about newly found device folders. run skips read-only accounts and an app that is
 * not ready. Otherwise loadNewFolders reads folders whose state has bit 2 set and bit 256 clear,
 * newest first. showNotification then shows the text from buildMessage, and markFoldersNotified
 * sets bit 256 on each folder so later loads leave it out. Every path returns SyncResult.Ok.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import com.brirotix.BriroTixApplication;
import com.brirotix.app.App;
import com.brirotix.app.AppActivity;
import com.brirotix.orbic.R;
import com.brirotix.provider.ProviderContract;
import com.brirotix.ui.sidebar.SectionRoutes;
import com.brirotix.ui.sidebar.SidebarActivity;

public class NewDeviceFolderNotifier implements ChallengeAction {

    @NonNull
    public static String buildMessage(@NonNull TaskContext ctx, @NonNull DeviceFolder[] newDeviceFolders) {
        ctx.getContext().getResources();
        int len = newDeviceFolders.length;

        // A single folder is named by its name. Any other count, including zero, uses the
        // count form.
        String message = (len == 1) ?
            StringResources.StringFormatter.getString(R.string.notification_new_device_folder_message_one, newDeviceFolders[0].name) :
            StringResources.StringFormatter.getString(R.string.notification_new_device_folder_message_other, len);

        // The sync question is added when any folder lacks flag 32. Example: three folders, one
        // without that flag, give the count message followed by the question.
        if (!allFoldersSynced(newDeviceFolders)) {
            message += " " + StringResources.StringFormatter.getString(R.string.notification_new_device_folder_turn_sync_question);
        }

        return message;
    }

    /**
     * Returns true for an empty array, since no folder fails the check.
     */
    public static boolean allFoldersSynced(@NonNull DeviceFolder[] newDeviceFolders) {
        for (DeviceFolder newDeviceFolder : newDeviceFolders) {
            if (!newDeviceFolder.hasFlag(32)) {
                return false;
            }
        }

        return true;
    }

    public static void openSidebar(AppActivity activity) {
        App.navigateWithMessages(activity, SectionRoutes.AccountRoutes.accountFeedbackRoute(), SidebarActivity.class);
    }

    public static void showNotification(@NonNull TaskContext ctx, @NonNull DeviceFolder[] newDeviceFolders) {
        // An empty array shows nothing, so a zero-count message is never built from here.
        if (newDeviceFolders.length == 0) {
            return;
        }

        String message = buildMessage(ctx, newDeviceFolders);
        long id = newDeviceFolders[0].id;

        NotificationBuilder notificationBuilder = new NotificationBuilder();
        // Clicking the notification runs openSidebar, which opens SidebarActivity at the account
        // feedback route.
        notificationBuilder.setGreenBackgroundStyle().setLiteralSubtitle(message).setOnClickCallback(NewDeviceFolderNotifier::openSidebar).show();
    }

    @NonNull
    public static DeviceFolder[] loadNewFolders(@NonNull TaskContext ctx) {
        SQLiteDatabase db = ctx.getDatabase();
        QueryBuilder2 queryBuilder = (new QueryBuilder2())
            .whereBitClear("device_folder_state", 256)
            .whereBitAnd("device_folder_state", 2).orderDesc("device_folder_created_on");
        return DeviceFoldersDbHelper.queryFolders(db, queryBuilder);
    }

    public static void markFoldersNotified(@NonNull TaskContext ctx, final @NonNull DeviceFolder[] folders) {
        // All folders are updated in one transaction.
        ctx.runInTransaction(new DatabaseTransaction() {
            @Override
            public void execute(@NonNull SQLiteDatabase db, @NonNull SyncContext syncCtx) {
                DeviceFolder[] folderArray = folders;
                int count = folderArray.length;

                for (int i = 0; i < count; ++i) {
                    DeviceFolder folder = folderArray[i];
                    // The flag is set on a copy, and upsertFolder receives both the copy and the
                    // original folder.
                    DeviceFolder updates = new DeviceFolder(folder);
                    updates.setFlag(256L, true);
                    long rowId = DeviceFoldersDbHelper.upsertFolder(updates, folder, db);
                    // A positive row id leads to recording the list URI and that row's item URI
                    // with the sync context. Otherwise a warning is logged and the loop goes on.
                    if (rowId > 0L) {
                        syncCtx.addUri(ProviderContract.DeviceFoldersContract.CONTENT_URI);
                        syncCtx.addUri(ProviderContract.DeviceFoldersContract.buildItemUri(rowId));
                    } else {
                        Logger5.warn("NotifyNewFoldersDetected", "device folder has not been changed state");
                    }
                }

            }
        });
    }

    @Override
    @NonNull
    public SyncResult run(@NonNull TaskContext ctx) {
        LoginSession acc = LoginSession.getInstance(ctx.getContext());
        if (acc.isAccountReadOnly()) {
            return SyncResult.Ok;
        } else {
            BriroTixApplication app = (BriroTixApplication) ctx.getContext().getApplicationContext();
            if (!app.isReady()) {
                return SyncResult.Ok;
            } else {
                DeviceFolder[] newFolders = loadNewFolders(ctx);
                if (newFolders != null && newFolders.length != 0) {
                    // The notification is shown before the folders are marked.
                    showNotification(ctx, newFolders);
                    markFoldersNotified(ctx, newFolders);
                    return SyncResult.Ok;
                } else {
                    return SyncResult.Ok;
                }
            }
        }
    }
}
