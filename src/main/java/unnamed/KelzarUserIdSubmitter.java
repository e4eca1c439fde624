/*
 * Submits the stored Kelzar user ID to the billing service as a background action and applies the
 * outcome. run marks the status REFRESHING and saves the ID first. When no session is logged in,
 * it only flags the subscription as pending. Otherwise the request runs asynchronously and run
 * returns Ok at once. On success, onUserIdSubmitted activates the status, stores plan details and
 * may post a delayed green notice about a first subscription, upgrade or downgrade. On failure,
 * onSubmitError resets the status and may show a red notice that opens the contact page.
 */
package unnamed;

import android.content.Context;

import com.brirotix.app.App;
import com.brirotix.app.AppActivity;
import com.brirotix.kelzar.KelzarPreferences;
import com.brirotix.kelzar.KelzarStatus;
import com.brirotix.orbic.R;
import com.brirotix.util.web.WebPageActivity;

public class KelzarUserIdSubmitter implements ChallengeAction {

    private static final String TAG = "SubmitUserId";

    public final UserIdBundle productIdProvider;
    public final BillingApi subscriptionService;

    public KelzarUserIdSubmitter(UserIdBundle bundle) {
        this.productIdProvider = bundle;
        // The service is fetched once per instance, with the build's debuggable flag passed to the
        // locator.
        subscriptionService = ServiceLocator.getInstance().billingApi(App.isDebuggable());
    }

    public static void showMessage(String text) {
        new NotificationBuilder()
                .setGreenBackgroundStyle()
                .setLayoutResource(14)
                .setLiteralSubtitle(text)
                .show();
    }

    public static void onUserIdSubmitted(KelzarPreferences kelzarPrefs, KelzarStatus kelzarStatus, int currentStorageSizeGB,
                                         Context context, String previousPlanName, ProductPlan kelzarAccount) throws Exception {
        Logger5.debug("BriroTixApplication", "Submit user id finished");
        Logger5.debug(TAG, "Kelzar account response: %s", kelzarAccount.toString());
        // Clears the pending flag and sets the expiration to Long.MIN_VALUE before the status
        // turns ACTIVE and a positive SuccessResult is posted.
        kelzarPrefs.setSubscriptionPending(false);
        kelzarPrefs.setExpirationDate(Long.MIN_VALUE);
        kelzarStatus.setStatus(KelzarStatus.Status.ACTIVE);
        EventDispatcher.getDefault().post(new SuccessResult(true));
        // A missing plan or name gives an empty plan name, and a missing product or capacity gives
        // 0 GB.
        final String newPlanName = kelzarAccount.plan != null && kelzarAccount.plan.name != null ? kelzarAccount.plan.name : "";
        final int newCapacityGB = kelzarAccount.product != null && kelzarAccount.product.capacity != null
                ? kelzarAccount.product.capacity
                : 0;

        final boolean isFirstSubscription = kelzarPrefs.isFirstTimeSubscription();
        // Example: with 50 GB before and 200 GB now, the plan is stored and upgrade text is
        // chosen; with equal capacities on a later subscription, nothing is stored or shown.
        if (isFirstSubscription || currentStorageSizeGB != newCapacityGB) {
            EventDispatcher.getDefault().post(new PlanNameEvent(newPlanName));
            AccountPreferences accountPreferences = new AccountPreferences(context);
            accountPreferences.setPlanName(newPlanName);
            accountPreferences.setMerchantBillingPlanId(kelzarAccount.plan.merchantBillingPlanId);
            final String notificationText;
            // A null previous plan name also gets the first-subscription text, even on a later
            // submission.
            if (isFirstSubscription || previousPlanName == null) {
                notificationText = context.getString(R.string.kelzar_first_subscription_text, newPlanName);
            } else if (currentStorageSizeGB < newCapacityGB) {
                notificationText = context.getString(R.string.kelzar_plan_upgrade_notify_text, previousPlanName, newPlanName);
            } else {
                notificationText = context.getString(R.string.kelzar_plan_downgrade_notify_text);
            }
            // The notice appears one second later on the main thread.
            Handlers.main().postDelayed(() -> showMessage(notificationText), 1000);
        }
        // The flag is cleared only after the branch above has read it, so the first-subscription
        // text is picked just once.
        if (isFirstSubscription) {
            kelzarPrefs.setFirstTimeSubscription(false);
        }
    }

    /**
     * Used as the click action of the red error notice; it opens the contact-us URL in the in-app
     * web page.
     */
    public static void openContactUs(final AppActivity activity) {
        String title = activity.getString(R.string.account_settings_contact_us_title);
        final String contactUsUrl = activity.getString(R.string.account_settings_telcel_contact_us_url);
        WebPageActivity.startPage(activity, contactUsUrl, title, WebPageActivity.PageType.CONTACT_US);
    }

    /**
     * Always returns true, so onErrorComplete swallows every error. The red notice, however,
     * appears only for ServerException or UnexpectedResponseException.
     */
    public static boolean onSubmitError(KelzarStatus kelzarStatus, Throwable e) throws Exception {
        Logger5.error(TAG, "Error submitting kelzar userId:", e);
        kelzarStatus.reset();
        EventDispatcher.getDefault().post(new SuccessResult(false));
        if (e instanceof ServerException || e instanceof UnexpectedResponseException) {
            new NotificationBuilder()
                    .setLayoutResource(13)
                    .setRedBackground()
                    .setSubtitle(FormattedText2.ofResource(R.string.kelzar_subscription_error_text).wrap())
                    .setOnClickCallback(KelzarUserIdSubmitter::openContactUs)
                    .show();
        }

        return true;
    }

    @Override
    public SyncResult run(TaskContext taskContext) {

        final Context context = taskContext.getContext();

        final Analytics analytics = Analytics.getInstance(context);
        final KelzarStatus kelzarStatus = analytics.getKelzarStatus();

        kelzarStatus.setStatus(KelzarStatus.Status.REFRESHING);

        KelzarPreferences kelzarPrefs = new KelzarPreferences(context);
        kelzarPrefs.setKelzarUserId(productIdProvider.getUserId());

        if (!LoginSession.getInstance(context).isLoggedIn()) {
            Logger5.debug(TAG, "Not logged in, skipping request");
            // Records that the ID still awaits submission and reports success without any network
            // call.
            kelzarPrefs.setSubscriptionPending(true);
            return SyncResult.Ok;
        }

        // Captured before the request so the success handler compares against the storage size at
        // submission time; the int cast drops any fraction of a gigabyte.
        final int currentStorageSizeGB = (int) CacheManager.getInstance().getStorageInfo().getSize(SizeUnit.GB);
        String currentPlanName = LoginSession.getInstance(context).getPlanName();
        // An exception thrown inside doOnSuccess becomes an error downstream, so it also reaches
        // onSubmitError; subscribe is given no callbacks because both paths are handled in the
        // chain.
        subscriptionService
                .createClient(productIdProvider.getUserId())
                .doOnSuccess(kelzarAccount -> onUserIdSubmitted(kelzarPrefs, kelzarStatus, currentStorageSizeGB, context, currentPlanName, kelzarAccount))
                .ignoreElement()
                .onErrorComplete(e -> onSubmitError(kelzarStatus, e))
                .subscribe();

        // Returned whether or not the request later succeeds.
        return SyncResult.Ok;
    }
}
