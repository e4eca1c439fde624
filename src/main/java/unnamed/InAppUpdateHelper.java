package unnamed;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityOptionsCompat;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Offers the store's newer version of the app as an immediate update, started through the
 * screen's update launcher (AppUpdateContract). A version that the user has been through the
 * flow for (UpdateVersionActions) is not offered again; an update the store has started is taken
 * up again when the screen resumes.
 */
public final class InAppUpdateHelper {
    public static final String TAG = "InAppUpdateHelper";

    public final AppUpdateManager manager;
    public AppUpdateInfo info;
    public ActivityResultLauncher<UpdateRequest> launcher;

    public InAppUpdateHelper(AppUpdateManager manager) {
        this.manager = manager;
    }

    public void startUpdate(ActivityResultLauncher<UpdateRequest> launcher) {
        this.launcher = launcher;
        manager.getAppUpdateInfo()
                .addOnSuccessListener(this::onUpdateInfo)
                .addOnFailureListener(e -> Logger3.warn(TAG, "no update info", e));
    }

    public void onUpdateInfo(AppUpdateInfo info) {
        this.info = info;
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
                && info.availableVersionCode() != UpdateVersionActions.getDeclinedVersion()) {
            startFlow(info);
        }
    }

    /** Takes up an immediate update that is still running, once a launcher was given. */
    public void resumeUpdate() {
        if (launcher == null) {
            return;
        }
        manager.getAppUpdateInfo().addOnSuccessListener(info -> {
            if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                startFlow(info);
            }
        });
    }

    /** The screen is gone: its launcher is not taken up again. */
    public void release() {
        launcher = null;
    }

    /** The offered version, or 0 before the store answered. */
    public int getVersionCode() {
        return info != null ? info.availableVersionCode() : 0;
    }

    public void startFlow(AppUpdateInfo info) {
        this.info = info;
        final ActivityResultLauncher<UpdateRequest> target = launcher;
        if (target == null) {
            return;
        }
        manager.startUpdateFlowForResult(info, new ActivityResultLauncher<IntentSenderRequest>() {
            @Override
            public void launch(IntentSenderRequest input, ActivityOptionsCompat options) {
                target.launch(new UpdateRequest(input.getIntentSender()), options);
            }

            @Override
            public void unregister() {
                target.unregister();
            }

            @Override
            public ActivityResultContract<IntentSenderRequest, ?> getContract() {
                return new ActivityResultContracts.StartIntentSenderForResult();
            }
        }, AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE));
    }
}
