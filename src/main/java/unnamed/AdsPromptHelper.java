package unnamed;

import androidx.appcompat.app.AlertDialog;

import com.brirotix.app.AppActivity;

/**
 * The ads pop-up that comes before the privacy dialogs: shown while the remote flag
 * DISPLAY_ADS_POP_UP is on, with the remote title and body. observeAdsPrompt completes once the
 * pop-up is dismissed, or at once while the flag is off.
 */
public final class AdsPromptHelper {
    public static final Companion Companion = new Companion();

    public static final class Companion {

        public Completable observeAdsPrompt(AppActivity activity) {
            return Completable.create(listener -> {
                FeatureFlags flags = Analytics.getInstance(activity).getFeatureFlags();
                if (!flags.isEnabled(AppSettingKey.DISPLAY_ADS_POP_UP)) {
                    listener.onComplete();
                    return;
                }
                new AlertDialog.Builder(activity)
                        .setTitle(flags.getText(AppSettingKey.ADS_POP_UP_TITLE))
                        .setMessage(flags.getText(AppSettingKey.ADS_POP_UP_BODY))
                        .setPositiveButton(android.R.string.ok, null)
                        .setOnDismissListener(dialog -> {
                            AppPreferences preferences = AppPreferences.getInstance(activity);
                            preferences.markAdsDialogSeen();
                            preferences.setLastAdsDialogTime(System.currentTimeMillis());
                            listener.onComplete();
                        })
                        .show();
            });
        }
    }
}
