package unnamed;

import android.os.Bundle;
import android.provider.Telephony;

import com.brirotix.app.App;
import com.brirotix.orbic.R;

/**
 * After a restore, hands the default SMS role back: when the app still is the default SMS app
 * (which restoring messages needs) and another app was the default before, the app is asked to
 * offer that app again (SmsDefaultDialog).
 */
public final class DefaultSmsAppAction implements ChallengeAction {

    @Override
    public SyncResult run(TaskContext context) {
        String previous = AppPreferences.getInstance(context.getContext()).getPreviousSmsApp();
        String current = Telephony.Sms.getDefaultSmsPackage(context.getContext());
        if (previous != null && context.getContext().getPackageName().equals(current)) {
            Bundle args = new Bundle();
            args.putString("appPackage", previous);
            App.sendMessage(context.getContext(), R.id.message_open_default_sms_app_dialog, args);
        }
        return SyncResult.Ok;
    }
}
