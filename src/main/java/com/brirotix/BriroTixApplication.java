/*
 * Sets up the whole app process and then runs the work tied to the app entering and leaving the
 * foreground. attachBaseContext starts the loggers first, so fileLogger already exists when
 * onCreate installs the crash handlers. onCreate runs SDK and crash setup in every process, but
 * only the main process goes on to the locale, receiver, delayed-service and preference steps.
 * onForeground registers on the event bus, posts runForegroundTasks to the background handler and
 * collects availability and remote-config subscriptions in disposables; onBackground undoes the
 * registration and clears those subscriptions and caches. The started, currentLocale, playerActive
 * and preferences fields carry state between these callbacks.
 */
package com.brirotix;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonElement;
import com.brirotix.app.App;
import com.brirotix.app.AppLocale;
import com.brirotix.debug.DeviceStateLogger;
import com.brirotix.downloads.DownloadNotificationService;
import com.brirotix.feedback.FeedbackDialog;
import com.brirotix.music.player.MusicPlayerService_;
import com.brirotix.sync.LocalContentJobService;
import com.brirotix.sync.ActionHelper;
import com.brirotix.uploads.UploadNotificationService;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Locale;

import unnamed.Analytics;
import unnamed.AppModules;
import unnamed.SuggestionStore;
import unnamed.ImmutableArrayMapWriter;
import unnamed.AmplitudeTracker;
import unnamed.Subscribe;
import unnamed.SecurityCodeManager;
import unnamed.ItemCountCallback;
import unnamed.PlatformSettings;
import unnamed.GsonHelper;
import unnamed.SdkSetup;
import unnamed.FeatureFlags;
import unnamed.Watchdog;
import unnamed.BackgroundThreads;
import unnamed.ItemCallback;
import unnamed.ShortcutManager;
import unnamed.BatteryLevelCalculator;
import unnamed.AppSettingKey;
import unnamed.TypefaceManager;
import unnamed.AppPreferences;
import unnamed.Wrapper2;
import unnamed.MemoryDumpHandler;
import unnamed.EventTracker;
import unnamed.Utilities;
import unnamed.CrashReporter;
import unnamed.LogcatSubscriber;
import unnamed.Handlers;
import unnamed.ValueWriters;
import unnamed.SizedCache;
import unnamed.StartupHelper;
import unnamed.UncaughtHandler;
import unnamed.SyncManager;
import unnamed.DefaultCrashHandler;
import unnamed.CacheManager3;
import unnamed.CommonProperties;
import unnamed.Notifier2;
import unnamed.MusicPlayerStore;
import unnamed.MediaRefreshTask;
import unnamed.SchedulerProvider;
import unnamed.UnauthorizedEvent;
import unnamed.FontLoader2;
import unnamed.FileLogTarget;
import unnamed.TaskRunner2;
import unnamed.EventDispatcher;
import unnamed.LoginSession;
import unnamed.IgnoreExceptionHandler;
import unnamed.Logger5;
import unnamed.DecoderClient;
import unnamed.CompositeDisposable;
import unnamed.ToastCrashHandler;
import unnamed.CrashlyticsLogObserver;
import unnamed.ImmutableArrayMap;
import unnamed.AnalyticsTracker;
import unnamed.FatalExceptionHandler;
import unnamed.ChainedExceptionHandler;

/**
 * Implements ItemCallback so that startBackgroundServices can register this object as a listener
 * on the music store, which then calls onDataReady.
 */
public final class BriroTixApplication extends App implements ItemCallback {

    private static final String TAG = "BriroTixApplication";
    /**
     * Set in the constructor, so it is non-null once the framework has built the application,
     * which happens before attachBaseContext runs.
     */
    public static BriroTixApplication instance;
    /**
     * Subscriptions are added in onForeground and cleared in onBackground, so each foreground
     * period adds its own availability and remote-config subscriptions.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Last seen state of whether the music store had a current track; updateMusicPlayer acts only
     * when this changes.
     */
    public boolean playerActive = false;
    /**
     * Assigned only in the main process by initLoggers; in other processes it stays null.
     */
    public FileLogTarget fileLogger;
    public MusicPlayerStore mediaSession;
    /**
     * False until the first onForeground; it is used there to work out whether this is the first
     * foreground of the process.
     */
    public boolean started;
    /**
     * Null until the first updateLocale; the null marks startup, as opposed to a locale change at
     * runtime.
     */
    public Locale currentLocale;
    public AppPreferences preferences;
    public AnalyticsTracker analytics;

    public BriroTixApplication() {
        instance = this;
    }

    public static BriroTixApplication getInstance() {
        return instance;
    }

    /** Suggestion notifications show unless the account settings turned suggestions off. */
    public boolean shouldShowSuggestions() {
        return !new SuggestionStore(this).isDisabled();
    }

    /** Ready once the session holds a signed-in user (the session's own isReady). */
    public boolean isReady() {
        return ((unnamed.MediaSession2) unnamed.ServiceLocator.get()).isReady();
    }

    @Nullable
    private FragmentManager currentFragmentManager() {
        // Returns null when there is no current activity or when it isn't a FragmentActivity, so
        // callers must skip any UI in that case.
        final Activity currentActivity = getCurrentActivity();
        return currentActivity instanceof FragmentActivity
                ? ((FragmentActivity) currentActivity).getSupportFragmentManager()
                : null;
    }

    /**
     * On success only the fact that a token arrived is logged; the token value itself is never
     * read.
     */
    public static void onFcmTokenFetched(final Task task) {
        if (!task.isSuccessful()) {
            Logger5.error(TAG, "Fetching FCM registration token failed", task.getException());
            return;
        }
        Logger5.debug(TAG, "FCM token received");
    }

    @Override
    public void clearImageCache(final int level) {
        super.clearImageCache(level);

        EventTracker.trackInstallUpdate();
    }

    /**
     * The argument goes straight to setEnabled on the Analytics settings: the unauthorized-event
     * handler passes true, and onForeground passes false for a logged-in account.
     */
    public void refreshCredentials(final boolean forceLogin) {
        Analytics
                .getInstance(this)
                .getSettings()
                .setEnabled(forceLogin);
    }

    @Override
    public void onDataReady(final Notifier2 notifier) {
        // Compares by identity, so it reacts only to the store instance kept by
        // startBackgroundServices.
        if (notifier == mediaSession) {
            updateMusicPlayer(mediaSession);
        }
    }

    public final void updateLocale() {
        final Locale locale = AppLocale.getLocale(this);
        // On the first call currentLocale is null, so equals is false and the body runs at startup
        // as well.
        if (!locale.equals(currentLocale)) {
            Logger5.info(TAG, "locale changed from %s to %s", currentLocale, locale);

            // update resources with new locale
            applyLocaleToResources();

            // update analytics
            startAnalyticsIfEnabled();

            // update databases and caches after a change at runtime
            if (currentLocale != null) {
                // Skipped on the first call from onCreate, while currentLocale is still null; only
                // locale changes at runtime re-localise the databases and drop cached typefaces.
                applyLocaleToDatabases();
                clearTypefaceCache2();
            }

            // Stored last, so that the null check above still sees the previous locale.
            currentLocale = locale;
        }
    }

    /**
     * Besides the shared manager cache, this finds every static field of FontLoader2 whose
     * declared type is exactly SizedCache and evicts it. Fields of other types, subclass types or
     * null values are skipped, and a failure on one field is logged without stopping the rest.
     */
    public final void clearTypefaceCache2() {
        // clear typeface cache
        TypefaceManager.clearCache();

        // clear typeface caches held in static fields via reflection
        for (final Field field : FontLoader2.class.getDeclaredFields()) {
            // we are looking for static fields of type SizedCache
            if (!Modifier.isStatic(field.getModifiers()) || !field.getType().equals(SizedCache.class)) {
                continue;
            }

            try {
                // Needed to read non-public static fields.
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }

                // The target argument of get is null because the field is static.
                @Nullable
                final SizedCache cache = (SizedCache) field.get(null);
                if (cache != null) {
                    cache.evictAll();
                }
            } catch (final Exception e) {
                Logger5.error(TAG, "clearTypefaceCache()", e);
            }
        }
    }

    public FileLogTarget getFileLogger() {
        return fileLogger;
    }

    @Override
    public void attachBaseContext(final Context context) {
        // This runs before onCreate, so logging covers the rest of startup, and the file logger
        // exists before installCrashHandlers passes it to FatalExceptionHandler.
        super.attachBaseContext(context);

        // start logging as early as possible
        initLoggers();

        // enable gson debug mode
        if (App.FeatureFlags.isDebugEnabled()) {
            GsonHelper.setDebug(true);
        }
    }

    @Override
    public void onCreate() {
        // The steps from here through the startup log run in every process; secondary processes
        // return at the main-process check below.
        super.onCreate();
        AppModules.start(this);
        FirebaseApp.initializeApp(this);
        initializeSdks();
        StartupHelper.init(getApplicationContext());
        installCrashHandlers();
        Logger5.info(TAG, "application created: %s %s %s (%d): %s", "acme", "release", "1.16.0.5856", 585610,
                getCurrentProcessName());
        if (!isMainProcess()) {
            return;
        }
        // A value of -2 is Android's foreground thread priority, higher than the default of 0, and
        // it applies to the calling main thread.
        android.os.Process.setThreadPriority(-2);
        CommonProperties.postDeviceProperties(this);
        try {
            // The receiver's callbacks run on the background handler; a registration failure is
            // logged and startup carries on.
            registerReceiver(new DeviceStateLogger(), DeviceStateLogger.createIntentFilter(), null, BackgroundThreads.getHandler());
        } catch (final Exception e) {
            Logger5.error(TAG, "Error when trying to register receiver: ", e);
        }
        if (App.FeatureFlags.isDebugEnabled()) {
            Watchdog.start(BackgroundThreads.getHandler());
        }
        // This first call sets currentLocale and applies the locale to resources, without touching
        // the databases.
        updateLocale();
        // Background services start 3000 ms after creation, on the main thread.
        Handlers.main().postDelayed(() -> startBackgroundServices(), 3000L);
        BackgroundThreads.getHandler().post(() -> warmUpWindow());
        // The token request is asynchronous; onFcmTokenFetched only logs the outcome.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> onFcmTokenFetched(task));
        (preferences = AppPreferences.getInstance(this)).setSessionActive(false);
        preferences.setSessionRestored(false);
        analytics = new AmplitudeTracker();
    }

    @Override
    public void onConfigurationChanged(final Configuration configuration) {
        // Locale handling runs only in the main process, which matches onCreate.
        super.onConfigurationChanged(configuration);
        if (!isMainProcess()) {
            return;
        }
        updateLocale();
    }

    @Subscribe
    public void onKelzarUnauthorizedErrorReceived(final UnauthorizedEvent event) {
        refreshCredentials(true);
    }

    @Override
    public void onTrimMemory(final int level) {
        super.onTrimMemory(level);
        // Every process logs the level; only the main process trims.
        Logger5.info(TAG, "onTrimMemory(%s)", describeTrimLevel(level));
        if (!isMainProcess()) {
            return;
        }
        // These levels clear only the trimmer, and only while the app is in the background. For
        // example, TRIM_MEMORY_MODERATE (60) in the background clears the trimmer, while
        // TRIM_MEMORY_COMPLETE (80) is not in this list.
        if ((level == ComponentCallbacks2.TRIM_MEMORY_MODERATE
                || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE
                || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW
                || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) && !isInForeground()) {
            getAppComponent()
                    .getSyncManager()
                    .getCurrentSession()
                    .getSyncCache()
                    .getTrimmer()
                    .clear();
        }
        // This check is independent of the one above: COMPLETE clears the whole sync cache whether
        // or not the app is in the foreground.
        if (level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
            getAppComponent()
                    .getSyncManager()
                    .getCurrentSession()
                    .getSyncCache()
                    .clear();
        }
    }

    @Override
    public void onForeground() {
        super.onForeground();

        // register for events while in foreground
        EventDispatcher.getDefault().register(this);

        // True only on the first onForeground of this process, because started is set right after
        // it is read.
        final boolean firstTime = !started;
        started = true;

        // runForegroundTasks and showFeedbackIfEligible read preferences, so it is fetched here if
        // onCreate did not set it.
        if (preferences == null) {
            preferences = AppPreferences.getInstance(this);
        }

        final LoginSession accounts = LoginSession.getInstance(this);
        // The values captured here are passed to the background handler, so the first-start work
        // runs off the main thread.
        BackgroundThreads.getHandler().post(() -> runForegroundTasks(firstTime, accounts));

        // react to profile state changes
        disposables.add(
                Analytics
                        .getInstance(this)
                        .getCloudAvailabilityChecker()
                        .availabilityObservable()
                        .observeOn(SchedulerProvider.getNewThreadScheduler())
                        .subscribe(state -> handleStateUpdate(accounts, state))
        );

        // subscribe to remote config updates

        final unnamed.FeatureFlags flags = Analytics.getInstance(this).getFeatureFlags();
        // Once the fetch completes, onRemoteConfigFetched runs with the same firstTime and
        // accounts; errors are only logged.
        disposables.add(flags.fetch().subscribe(() -> onRemoteConfigFetched(firstTime, accounts, flags), BriroTixApplication::logRemoteConfigError));

        // Runs on every foreground for a logged-in account, right after the asynchronous work
        // above is scheduled.
        if (accounts.isLoggedIn()) {
            refreshCredentials(false);
        }
    }

    public final void initializeSdks() {
        SdkSetup.init(this);
    }

    @Override
    public void onBackground() {
        // Undoes onForeground: it unregisters the event handler, clears caches and clears the
        // disposables collected during this foreground period.
        super.onBackground();

        // unregister event bus that we registered in #onForeground()
        EventDispatcher.getDefault().unregister(this);

        // clear storage cache
        getAppComponent()
                .getSyncManager()
                .clearCache();

        ((ItemCountCallback) EventTracker
                .getLatestEvent()
                .seekTo(getStartTime()))
                .send();

        // reset image cache manager
        final DecoderClient manager = TaskRunner2.getInstance().getCacheManager();
        // The decoder client can be absent, and then there is nothing to disconnect.
        if (manager != null) {
            manager.disconnect();
        }

        // reset the security code service
        getAppComponent()
                .getSyncManager()
                .getService(SecurityCodeManager.class)
                .reset();

        // trim the current session's cache
        getAppComponent()
                .getSyncManager()
                .getCurrentSession()
                .getSyncCache()
                .getTrimmer()
                .clear();

        // clear disposables on exit
        disposables.clear();
    }

    /**
     * Runs on the background handler posted from onForeground.
     */
    public final void runForegroundTasks(final boolean firstTime, final LoginSession accounts) {
        CommonProperties.postLocationProperties(this);
        EventTracker.trackMenuOpen();

        // log event
        getAppComponent()
                .getSyncManager()
                .logEvent("GalleryAppForeground");

        try {
            // A failure to enqueue is logged, and the remaining foreground tasks still run.
            ActionHelper.enqueueAction(this, "ACTION_ON_FOREGROUND");
        } catch (final Exception e) {
            Logger5.warn(TAG, "Error enqueueing action on foreground: ", e);
        }

        // Runs once per process, on its first foreground.
        if (firstTime) {
            // execute on first start only
            MediaRefreshTask.requestFullRefresh(this);
            LocalContentJobService.schedule(this);

            BatteryLevelCalculator.getInstance().notifyListeners();

            if (accounts.isLoggedIn()) {
                // Counts one open per process start with a logged-in account;
                // showFeedbackIfEligible compares this count against 10 and 40.
                preferences.setAppOpenCount(preferences.getAppOpenCount() + 1);
            }
        }

        // record application installation date
        if (preferences.getDateInstalled() == Long.MIN_VALUE) {
            preferences.setDateInstalled(System.currentTimeMillis());
        }

        ShortcutManager.getShared().refresh();
    }

    /**
     * Feedback is checked only on the first foreground, while Amplitude tracking follows the flags
     * after every fetch.
     */
    public final void onRemoteConfigFetched(final boolean firstTime, final LoginSession accounts, final unnamed.FeatureFlags flags) throws Exception {
        // from now on we can use remote config
        if (firstTime) {
            showFeedbackIfEligible(preferences, accounts, flags);
        }
        updateAmplitudeTracking(flags);
    }

    public static void logRemoteConfigError(final Throwable error) throws Exception {
        Logger5.warn(TAG, "Error updating remote config: ", error);
    }

    public final void warmUpWindow() {
        // Creates a throwaway EditText with the application context and dispatches a focus change
        // to it; this runs on the background handler posted from onCreate.
        new EditText(getApplicationContext()).dispatchWindowFocusChanged(true);
        ShortcutManager.getShared().restoreShortcut();
    }

    public final void startBackgroundServices() {
        // The returned instance is not kept here.
        CacheManager3.getInstance(this);
        final PlatformSettings platform = PlatformSettings.create();
        // The store is held and listened to only when the platform enables music; otherwise
        // mediaSession stays null and onDataReady ignores other notifiers.
        if (platform.isMusicEnabled()) {
            mediaSession = MusicPlayerStore.getInstance(this);
            mediaSession.addListener(this);
            updateMusicPlayer(mediaSession);
        }

        // The upload and download notification services start only when availability reports 1. An
        // exception from either start is swallowed, so if the upload start throws, the download
        // service is not started.
        if (Analytics.getInstance(this).getCloudAvailabilityChecker().getAvailability() == 1) {

            try {
                UploadNotificationService.start(this);
                DownloadNotificationService.start(this);
            } catch (final Exception ignored) {
                // ignored
            }
        }
    }

    public final void applyLocaleToResources() {
        final Resources resources = getApplicationContext().getResources();
        if (BatteryLevelCalculator.getInstance().isUseDebugLocale()) {
            // en-XA is Android's pseudo-locale, used here when the debug-locale option is on.
            Utilities.setLocale(resources, new Locale("en", "XA"));
        } else {
            Utilities.setLocale(resources, AppLocale.getLocale(this));
        }
    }

    public final void updateMusicPlayer(final @NonNull MusicPlayerStore mediaSession) {
        final boolean isAudioActive = mediaSession.getCurrentTrack() != null;
        // Acts only on a change. Going from no track to a track launches the music service; going
        // the other way only resets the flag, and nothing here stops the service.
        if (playerActive != isAudioActive) {
            playerActive = isAudioActive;
            if (isAudioActive) {
                MusicPlayerService_.serviceBuilder(this).launchService();
            }
        }
    }

    public static void handleStateUpdate(final LoginSession accounts, final Integer state) throws Exception {
        // A logged-in account is switched only when the availability state is 0.
        if (state == 0 && accounts.isLoggedIn()) {
            accounts.switchAccount();
        }
    }

    public final void applyLocaleToDatabases() {
        final Locale locale = AppLocale.getLocale(this);
        final SyncManager syncManager = getAppComponent().getSyncManager();
        // The readable database is localised first, then each database the sync manager lists.
        syncManager
                .getReadableDatabase()
                .setLocale(locale);

        for (final SQLiteDatabase database : syncManager.getAllDatabases()) {
            database.setLocale(locale);
        }
    }

    public final void installCrashHandlers() {
        if (isMainProcess()) {
            final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            final boolean standalone = App.isStandalone();
            // Entries are passed in this order, with the previously installed default handler
            // wrapped as the last one; the toast and memory-dump entries are null unless the app
            // is standalone.
            final UncaughtHandler[] handlers = {
                    new FatalExceptionHandler(fileLogger),
                    standalone ? new ToastCrashHandler(this) : null,
                    standalone ? new MemoryDumpHandler() : null,
                    new IgnoreExceptionHandler(),
                    new DefaultCrashHandler(),
                    new CrashReporter(),
                    ChainedExceptionHandler.ofHandler(handler)
            };
            Thread.setDefaultUncaughtExceptionHandler(new ChainedExceptionHandler(handlers));
        } else {
            try {
                // Processes other than the main one get no Java handler chain here; they load the
                // native sighandler library instead, and a missing library is only logged.
                System.loadLibrary("sighandler");
            } catch (final UnsatisfiedLinkError error) {
                Logger5.error(TAG, "unable to load sighandler library", error);
            }
        }
    }

    public final void initLoggers() {
        if (isMainProcess()) {
            // The file log target writes under a logs directory in the files dir and exists only
            // in the main process.
            Logger5.getRoot().subscribeOn(SchedulerProvider.getMainScheduler()).subscribe(fileLogger = new FileLogTarget(new File(getFilesDir(), "logs")));
        }
        if (App.FeatureFlags.isDebugEnabled()) {
            Logger5.getRoot().subscribeOn(SchedulerProvider.getMainScheduler()).subscribe(new LogcatSubscriber());
        }
        // Every process subscribes the Crashlytics observer, whatever the debug flag says.
        Logger5.getRoot().subscribeOn(SchedulerProvider.getMainScheduler()).subscribe(new CrashlyticsLogObserver());

        // register converters for logger
        if (App.FeatureFlags.isDebugEnabled()) {
            // Converters for logged values are registered only in debug builds.
            Wrapper2.registerConverter(ContentValues.class, ValueWriters.contentValuesWriter());
            Wrapper2.registerConverter(JsonElement.class, ValueWriters.jsonElementWriter());
            Wrapper2.registerConverter(ImmutableArrayMap.class, new ImmutableArrayMapWriter());
        }
    }

    public final void startAnalyticsIfEnabled() {
        if (PlatformSettings.create().isLoggingEnabled()) {
            CommonProperties.postSyncState(this);
        }
    }

    public final void updateAmplitudeTracking(final unnamed.FeatureFlags flags) {
        // The one flag drives both setEnabled and the start or stop call.
        final boolean enabled = flags.isEnabled(AppSettingKey.AMPLITUDE_TRACKING);
        analytics.setEnabled(enabled);
        if (enabled) analytics.start(); else analytics.stop();
    }

    public final void showFeedbackIfEligible(final AppPreferences preferences, final LoginSession accounts, final unnamed.FeatureFlags flags) {
        if (!accounts.isLoggedIn()) {
            // feedback is shown to logged-in users only
            return;
        }

        final boolean firstShowEnabled = flags.isEnabled(AppSettingKey.FEEDBACK_FIRST_DISPLAY_ENABLED);
        final boolean secondShowEnabled = flags.isEnabled(AppSettingKey.FEEDBACK_SECOND_DISPLAY_ENABLED);

        // check if user is eligible
        Logger5.debug(TAG, "Check feedback display, 1 display enabled: %b, 2 display enabled: %b, app open count: %d", firstShowEnabled, secondShowEnabled, preferences.getAppOpenCount());
        // With the first display enabled and not yet shown, an open count of 12 meets the
        // threshold of 10, so this is true; the second display needs at least 40.
        final boolean introDisplayRequired = firstShowEnabled && !preferences.isFeedbackDisplayedFirstTime() && preferences.getAppOpenCount() >= 10;
        final boolean secondDisplayRequired = secondShowEnabled && !preferences.isFeedbackDisplayedSecondTime() && preferences.getAppOpenCount() >= 40;
        if (introDisplayRequired || secondDisplayRequired) {
            final FragmentManager supportFragmentManager = currentFragmentManager();
            // Returning here skips the flag updates below, so the dialog is tried again on a later
            // first foreground.
            if (supportFragmentManager == null) {
                return;
            }
            FeedbackDialog.show(supportFragmentManager);
        }

        // prevent this dialog from appearing again
        if (introDisplayRequired) {
            Logger5.debug(TAG, "set feedback displayed first time");
            preferences.setFeedbackDisplayedFirstTime(true);
        }

        // prevent this dialog from appearing again
        if (secondDisplayRequired) {
            Logger5.debug(TAG, "set feedback displayed second time");
            preferences.setFeedbackDisplayedSecondTime(true);
        }
    }

    /**
     * Levels without a name are returned as their number.
     */
    public static String describeTrimLevel(final int level) {
        switch (level) {
            case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND:
                return "background";
            case ComponentCallbacks2.TRIM_MEMORY_MODERATE:
                return "moderate";
            case ComponentCallbacks2.TRIM_MEMORY_COMPLETE:
                return "complete";
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
                return "running moderate";
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
                return "running low";
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
                return "running critical";
            case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
                return "ui hidden";
            default:
                return String.valueOf(level);
        }
    }
}
