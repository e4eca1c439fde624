/*
 * Application base that builds per-process services and carries messages to activities. Analytics,
 * the activity tracker and the lifecycle logger are created only in the main process, which is
 * found by matching this pid among running processes. A message is an id paired with a Bundle. It
 * goes straight to the current AppActivity, or it is packed into an Intent of parallel id and
 * argument arrays that starts the target activity. Messages sent from other contexts are batched
 * and flushed on the main thread into one SidebarActivity intent. Static methods report build and
 * flavor choices, most of them as fixed values.
 */
package com.brirotix.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Pair;

import com.brirotix.orbic.R;
import com.brirotix.ui.sidebar.SidebarActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityTracker;
import unnamed.AppSettingKey;
import unnamed.Analytics;
import unnamed.DeveloperOptions;
import unnamed.FragmentSpec;
import unnamed.Handlers;
import unnamed.ImageCache;
import unnamed.Logger;
import unnamed.CarrierAccountSettings;
import unnamed.PlatformSettings;

public abstract class App extends BaseApplication implements ActivityTracker.VisibilityListener {
    private final static String TAG = "Lifecycle";

    public Analytics appComponent;
    public ActivityTracker activityTracker;
    /**
     * Messages queued from contexts that are not activities, waiting for the next main-thread
     * flush, which empties the list.
     */
    public final ArrayList<Pair<Integer, Bundle>> pendingMessages = new ArrayList<>();
    /**
     * Process name cached by getCurrentProcessName. It is volatile so a value written on one
     * thread is seen by others.
     */
    public volatile String processName;

    /**
     * Most build flags here return fixed values. Of the static methods, only getFlavorName,
     * isValidCount, isFlavorCarrier and isFlavorGallery read PlatformSettings, and each call
     * creates a fresh one.
     */
    public static boolean isProdBuild() {
        return false;
    }

    public static boolean isBetaBuild() {
        return false;
    }

    public static boolean isLiteVersion() {
        return false;
    }

    public static boolean isPremium() {
        return false;
    }

    /**
     * Whether Kelzar integration is enabled.
     */
    public static boolean shouldEnableKelzar(Context context) {
        // Because isInternalBuild returns false, the first operand short-circuits the expression.
        // This returns false without reading developer options or settings.
        return isInternalBuild() &&
                (DeveloperOptions.enabled || isDebuggable()) &&
                (isInternalBuild() || Analytics.getInstance(context).getSettings().isEnabled(AppSettingKey.KELZAR_INTEGRATION_ENABLED));
    }

    public static boolean isSupported() {
        return false;
    }

    public static boolean isStandalone() {
        return false;
    }

    public static boolean isInternalBuild() {
        return false;
    }

    public static String getFlavorName() {
        return PlatformSettings.create().isFeatureW() ? "migallery" : "brirotix-android";
    }

    public static boolean isDebuggable() {
        return true;
    }

    public static boolean isTablet() {
        return false;
    }

    public static boolean isLegacyBuild() {
        return false;
    }

    public static boolean isPreviewBuild() {
        return false;
    }

    public static boolean isPlayBuild() {
        return false;
    }

    /**
     * Checks that the count is present and positive when the platform requires a count.
     */
    public static boolean isValidCount(Long count) {
        // A platform that is not refundable accepts any count, including null. A refundable one
        // needs a non-null positive value, so a count of 0 gives false and 5 gives true.
        return !PlatformSettings.create().isRefundable() || (count != null && count > 0);
    }

    /** A carrier's edition: its brand settings are the carrier's. */
    public static boolean isFlavorCarrier() {
        return PlatformSettings.create() instanceof CarrierAccountSettings;
    }

    /** The gallery flavor (see getFlavorName); the carrier's edition is told by isFlavorCarrier. */
    public static boolean isFlavorGallery() {
        return "migallery".equals(getFlavorName());
    }

    /** No camera or launcher flavor is built here, like the other build flags above. */
    public static boolean isFlavorCamera() {
        return false;
    }

    public static boolean isFlavorLauncher() {
        return false;
    }

    public static boolean shouldEnableGlobalMedia() {
        return true;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Analytics is created only in the main process. In other processes appComponent stays
        // null, so getAppComponent returns null there.
        if (isMainProcess()) {
            appComponent = new Analytics(this);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The tracker and the lifecycle logger exist only in the main process. getCurrentActivity,
        // isInForeground and getStartTime all read activityTracker, so they need the main process.
        if (isMainProcess()) {
            activityTracker = new ActivityTracker(this);
            activityTracker.registerCallbacks(this);
            registerLifecycleLogger();
        }
    }

    public static void sendMessage(Context context, int messageId, Bundle args) {
        // The cast requires the application object to be an App. The app is used only on the queue
        // path.
        var app = (App) context.getApplicationContext();
        // An AppActivity context receives the message directly. Any other context, such as a
        // service, goes through the application queue and ends up starting SidebarActivity.
        if (context instanceof AppActivity) {
            ((AppActivity) context).enqueueMessage(messageId, args);
        } else {
            app.queueMessage(messageId, args);
        }
    }

    public static void sendMessageTo(Context context, int messageId, Bundle args, Class<? extends AppActivity> clazz) {
        var app = (App) context.getApplicationContext();
        // If the context already is an instance of the target class, the message is enqueued in
        // place. Otherwise the class is started with an intent carrying this single message.
        if (clazz.isInstance(context)) {
            ((AppActivity) context).enqueueMessage(messageId, args);
        } else {
            var intent = app.createIntent(clazz, new int[]{messageId}, new Parcelable[]{args});
            context.startActivity(intent);
        }
    }

    public static void navigateWithMessages(Context context, FragmentSpec request, Class<? extends AppActivity> clazz) {
        // The navigate message comes first, so the activity handles navigation before the
        // request's extra messages.
        var messages = collectMessages(request);
        if (clazz.isInstance(context)) {
            // Add navigation request to the current activity.
            AppActivity activity = (AppActivity) context;
            int count = messages.size();
            for (int i = 0; i < count; i++) {
                activity.enqueueMessage(messages.get(i).first, messages.get(i).second);
            }
        } else {
            // Open new activity and push the request.
            context.startActivity(createNavigateIntent(context, request, clazz));
        }
    }

    public Analytics getAppComponent() {
        return appComponent;
    }

    public final Activity getCurrentActivity() {
        return activityTracker.getCurrentActivity();
    }

    @Override
    public void onVisible(Activity activity) {

    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onForeground() {

    }

    public void queueMessage(int messageId, Bundle args) {
        // Only the first message of a batch posts a flush, and later ones join the same list until
        // it runs. Three calls in one main-thread turn therefore produce one intent carrying three
        // messages.
        if (pendingMessages.size() == 0) {
            schedulePendingFlush();
        }
        pendingMessages.add(Pair.create(messageId, args));
    }

    public final void schedulePendingFlush() {
        Handlers.main().post(this::flushPendingMessages);
    }

    /**
     * Runs on the main thread through the posted flush. With an empty list nothing is started.
     */
    public final void flushPendingMessages() {
        if (pendingMessages.size() == 0) {
            return;
        }

        // The intent copies ids and args into new arrays, so clearing the list right afterwards
        // does not change what it carries.
        var intent = createMessageIntent(SidebarActivity.class, pendingMessages);
        pendingMessages.clear();
        startActivity(intent);
    }

    public void clearImageCache(int level) {
        // Clears the image cache through the application context.
        ImageCache.clear(getApplicationContext());
    }


    public static Intent createNavigateIntent(Context context, FragmentSpec fragmentRequest, Class<? extends AppActivity> clazz) {
        var application = (App) context.getApplicationContext();
        var messages = collectMessages(fragmentRequest);

        return application.createMessageIntent(clazz, messages);
    }

    /**
     * The request must be non-null, because toBundle is called before the loop. The chain is
     * walked from the request down through child, pairing each messageIds entry with the
     * messageArgs entry at the same index, so messageArgs must be at least as long. For example, a
     * request with ids 7 and 8 whose child has id 9 yields navigate, 7, 8, 9.
     */
    public static ArrayList<Pair<Integer, Bundle>> collectMessages(FragmentSpec request) {
        ArrayList<Pair<Integer, Bundle>> messages = new ArrayList<>();
        messages.add(Pair.create(R.id.message_app_navigate, request.toBundle(false)));
        while (request != null) {
            ArrayList<Integer> messageIds = request.messageIds;
            ArrayList<Bundle> messageArgs = request.messageArgs;
            // A level with null messageIds adds nothing, but the walk still moves on to its child.
            int count = messageIds != null ? messageIds.size() : 0;
            for (int i = 0; i < count; i++) {
                messages.add(Pair.create(messageIds.get(i), messageArgs.get(i)));
            }
            request = request.child;
        }
        return messages;
    }

    public final void registerLifecycleLogger() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                var intent = activity.getIntent();
                // getReferrer exists only from API 22 (LOLLIPOP_MR1), so older devices log a null
                // referrer.
                var referrer = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 ? activity.getReferrer() : null;
                Logger.info(TAG, "activity created: %s hasState=%s referrer=%s",
                        activity.getClass().getName(), savedInstanceState != null, referrer);
                Logger.info(TAG, "    intent=%s", Logger.describe(intent));
                // The intent may be null, and then null is passed in place of its extras.
                Logger.info(TAG, "    extras=%s", Logger.describe(intent != null ? intent.getExtras() : null));
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Logger.info(TAG, "activity destroyed: %s", activity.getClass().getName());
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Logger.info(TAG, "activity paused: %s", activity.getClass().getName());
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Logger.info(TAG, "activity resumed: %s", activity.getClass().getName());
            }

            @Override
            public void onActivitySaveInstanceState(
                    Activity activity,
                    Bundle outState) {
                // Saving state is logged at debug level, while every other lifecycle event here is
                // logged at info.
                Logger.debug(TAG, "activity save state: %s", activity.getClass().getName());
            }

            @Override
            public void onActivityStarted(Activity activity) {
                Logger.info(TAG, "activity started: %s", activity.getClass().getName());
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // isChangingConfigurations separates a stop caused by a configuration change, such
                // as rotation, from a real stop.
                Logger.info(TAG, "activity stopped: %s configurationChange=%s",
                        activity.getClass().getName(), activity.isChangingConfigurations());
            }
        });
    }

    public final boolean isInForeground() {
        return activityTracker.isInForeground();
    }

    public final long getStartTime() {
        return activityTracker.getStartTime();
    }

    public final Intent createMessageIntent(Class<? extends AppActivity> clazz, ArrayList<Pair<Integer, Bundle>> messages) {
        // Splits the pair list into two parallel arrays, where index i of messageIds and
        // messageArgs belongs to the same message.
        int count = messages.size();
        var messageIds = new int[count];
        var messageArgs = new Parcelable[count];
        for (int i = 0; i < count; i++) {
            messageIds[i] = messages.get(i).first;
            messageArgs[i] = messages.get(i).second;
        }

        return createIntent(clazz, messageIds, messageArgs);
    }

    public final Intent createIntent(Class<? extends AppActivity> clazz, int[] messageIds, Parcelable[] messageArgs) {
        var result = new Intent(this, clazz);
        result.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK // allow starting from a non-activity context
                | Intent.FLAG_ACTIVITY_CLEAR_TOP // clear activities above it
                | Intent.FLAG_ACTIVITY_SINGLE_TOP); // call onNewIntent()
        // The two extras are parallel arrays of equal length stored under these keys.
        result.putExtra("messageIds", messageIds);
        result.putExtra("messageArgs", messageArgs);
        return result;
    }

    public final String getCurrentProcessName() {
        // The lookup normally runs once. If two threads race, both compute the same name and store
        // the same value.
        if (processName == null) {
            processName = findProcessName();
        }
        return processName;
    }

    public final boolean isMainProcess() {
        // Any other process, or a failed lookup, gives false, and attachBaseContext and onCreate
        // then skip their main-process setup.
        return "com.brirotix.orbic".equals(getCurrentProcessName());
    }

    public final String findProcessName() {
        String processName;
        var pid = android.os.Process.myPid();
        var activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Falls back to an empty name when the service, its process list or a matching pid is
        // missing. That name never equals the main process name, so isMainProcess returns false.
        if (activityManager == null) {
            processName = "";
        } else {
            processName = "";
            var runningAppProcesses = activityManager.getRunningAppProcesses();
            if (runningAppProcesses != null) {
                for (var info : runningAppProcesses) {
                    if (info.pid == pid) {
                        processName = info.processName;
                        break;
                    }
                }
            }
        }
        return processName;
    }

    /**
     * Shared instance of the flags. Its methods are static, so the instance serves only as a
     * handle.
     */
    public static final FeatureFlags featureFlags = new FeatureFlags();
    /** The same flags, under the name other callers use. */
    public static final FeatureFlags settings = featureFlags;

    /**
     * Each flag returns isStandalone, which is false here, so all three are false.
     */
    public static class FeatureFlags {
        public static boolean isDebugEnabled() {
            return App.isStandalone();
        }

        public static boolean isBetaEnabled() {
            return App.isStandalone();
        }

        public static boolean isTestEnabled() {
            return App.isStandalone();
        }
    }
}
