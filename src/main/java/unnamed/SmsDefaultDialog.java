/*
 * Non-cancelable reminder that asks the user to change the default SMS app. showForPackage creates
 * it with the target package name in its arguments. Only the positive button is made visible.
 * Pressing it dismisses the dialog while it is resumed, and when BaseDialog reports its animation
 * finished, the system change-default request is started for that package.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brirotix.orbic.R;

public class SmsDefaultDialog extends BaseDialog {
    public static final String TAG = "k3a";

    public static void showForPackage(androidx.fragment.app.FragmentManager manager, String str) {
        // Shows nothing for a null package or while ProgressReporter reports that it is running.
        if (str == null || ProgressReporter.isRunning()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("appPackage", str);
        SmsDefaultDialog dialog = new SmsDefaultDialog();
        dialog.setArguments(bundle);
        dialog.show(manager, TAG);
    }

    @Override
    public void onMiddleAction() {
    }

    @Override
    public void onNegativeAction() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setCancelable(false);
    }

    @Override
    public void setupContent() {
        this.imageView.setImageResource(R.drawable.i_48_other_sms_green);
        this.titleView.setTextResource(R.string.sms_default_reminder_title);
        this.descriptionView.setTextResource(R.string.sms_default_reminder_text);
        this.positiveButtonTitle.setText(R.string.sms_default_reminder_button);
    }

    @Override
    public void setupButtons() {
        this.positiveButtonLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPositiveAction() {
        // Ignores presses that arrive while the dialog is not resumed.
        if (!isResumed()) {
            return;
        }
        dismiss();
    }

    @Override
    public void onAnimationFinished() {
        super.onAnimationFinished();
        Intent intent = new Intent("android.provider.Telephony.ACTION_CHANGE_DEFAULT");
        intent.putExtra("package", getStringArgument("appPackage"));
        startActivity(intent);
    }
}
