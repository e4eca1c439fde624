/*
 * Drives the welcome gallery dialog as a Completable. observeWelcome starts from the stored seen
 * flag, checkWelcomeNeeded makes sure feature flags are loaded, and showWelcomeGallery either
 * completes at once when the popup flag is off or shows the dialog. Dismissal stores the seen flag
 * before completing, so the listener fires only after the preference is written.
 */
package unnamed;

import android.content.DialogInterface;

import com.brirotix.app.AppActivity;

public class WelcomeGalleryHelper {
    public static DialogInterface.OnDismissListener dismissListener(AppActivity activity, CompletionListener listener) {
        return di -> onWelcomeDismissed(activity, listener, di);
    }

    /**
     * Because seen is marked first, a later observeWelcome reads true.
     */
    public static void onWelcomeDismissed(AppActivity activity, CompletionListener listener, DialogInterface di) {
        AppPreferences.getInstance(activity).markWelcomeDialogSeen();
        listener.onComplete();
    }

    public static void showWelcomeGallery(AppActivity activity, CompletionListener listener) throws Exception {
        // Completing here does not store the seen flag, so the check runs again on the next call.
        if (!Analytics.getInstance(activity).getFeatureFlags().isEnabled(AppSettingKey.DISPLAY_WELCOME_POP_UP)) {
            listener.onComplete();
            return;
        }
        // A dialog already registered under the tag is reused rather than shown a second time, and
        // its dismissal is routed to the new listener.
        WelcomeGalleryDialog dialog = (WelcomeGalleryDialog) activity.getSupportFragmentManager().findFragmentByTag("WelcomeGalleryDialog");
        if (dialog != null) {
            dialog.setOnDismissListener(dismissListener(activity, listener));
        } else {
            WelcomeGalleryDialog.showDialog(activity.getSupportFragmentManager(), dismissListener(activity, listener), "WelcomeGalleryDialog");
        }
    }

    public static boolean negate(Boolean b) throws Exception {
        return !b;
    }

    /**
     * The Boolean argument is ignored. The flow depends only on whether feature flags are already
     * loaded, and it fetches them first when they are not.
     */
    public static CompletableSource checkWelcomeNeeded(AppActivity activity, Boolean b) throws Exception {
        FeatureFlags flags = Analytics.getInstance(activity).getFeatureFlags();
        if (flags.isLoaded()) {
            return welcomeFlow(activity);
        }
        return flags.fetch().e(welcomeFlow(activity));
    }

    public static Completable welcomeFlow(AppActivity activity) {
        return Completable.create(listener -> showWelcomeGallery(activity, listener));
    }

    public static Completable observeWelcome(AppActivity activity) {
        return SettingsSource.just(AppPreferences.getInstance(activity).isWelcomeDialogSeen())
                .m(b -> negate(b))
                .o(b -> checkWelcomeNeeded(activity, b));
    }
}
