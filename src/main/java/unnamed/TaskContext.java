package unnamed;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.locks.Lock;
import java.util.function.BooleanSupplier;

/**
 * What a sync task sees while it runs: its user's CacheContext (databases, services, scheduling),
 * the spec it was started for (null for a one-off run), the listener that may veto it and the
 * API client. CacheContext reads back retryAfter and the merge timings when the task ends.
 */
public final class TaskContext {
    public final CacheContext cache;
    public final Factory factory;
    public final Listener listener;
    public final MiApiClient apiClient;

    /** Delay in ms after which the task wants to run again; negative when no retry is asked. */
    public long retryAfter = -1L;
    /** Time spent in transaction callbacks, in whole transactions and in their notifications. */
    public long mergeInner;
    public long mergeExecute;
    public long mergeNotify;

    public TaskContext(CacheContext cache, Factory factory, Listener listener, MiApiClient apiClient) {
        this.cache = cache;
        this.factory = factory;
        this.listener = listener;
        this.apiClient = apiClient;
    }

    public Context getContext() {
        return cache.getContext();
    }

    public ContentResolver getContentResolver() {
        return getContext().getContentResolver();
    }

    public Object getSystemService(String name) {
        return getContext().getSystemService(name);
    }

    public long getUserId() {
        return cache.getUserId();
    }

    public File getDataDirectory() {
        return cache.getDataDir();
    }

    /** The user's writable database, for queries outside a transaction. */
    public SQLiteDatabase getDatabase() {
        return cache.secondaryDbHelper.getWritableDatabase();
    }

    /** The app's database, which holds the users (app_users) and their upload settings. */
    public SQLiteDatabase getReadableDatabase() {
        return cache.getPrimaryReadDatabase();
    }

    /** The user's shared instance of a service class, made on first use. */
    public <T> T getService(Class<T> serviceClass) {
        return cache.getInstance(serviceClass);
    }

    public MiApiClient getApiClient() {
        return apiClient;
    }

    /** The API client in its role of segment uploader. */
    public UploadClient getUploader() {
        return apiClient;
    }

    /** A URL under the API client's endpoint, for a request that the task builds itself. */
    public Collection2.Builder getUrlBuilder() {
        return apiClient.newClientBuilder();
    }

    /** A request to a path under the API client's endpoint, for the task to finish and send. */
    public HttpRequest2.HttpRequestBuilder request(String path) {
        return apiClient.newRequest(path);
    }

    /** Sends the request with the user's session, as the API client's own calls do. */
    public ApiResponse send(HttpRequest2 request) throws IOException {
        return apiClient.newAuthClient(apiClient.getSessionToken(), apiClient.getRefreshToken()).newCall(request).execute();
    }

    /** Whether the app's process is in the foreground now, so that a message reaches the screen. */
    public boolean isForeground() {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(process);
        return process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    /** Whether the task's user is the one signed in now, whose results go to the app's shared state. */
    public boolean shouldPublish() {
        return cache.isMainProcess();
    }

    /** The signed-in user's session. */
    public LoginSession getSession() {
        return LoginSession.getInstance(getContext());
    }

    /** Starts the notifications that the task shows the user; tasks ask for it under several names. */
    public TaskNotifier getUi() {
        return new TaskNotifier();
    }

    public NotificationBuilder getNotificationBuilder() {
        return getUi().builder();
    }

    /**
     * Runs the work in a write transaction; the uris and tasks it touches are notified after the
     * commit.
     */
    public void runInTransaction(DatabaseTransaction work) {
        cache.transactRead((db, syncContext) -> {
            work.execute(db, syncContext);
            return null;
        }, this);
    }

    /** Runs the operation in a write transaction and returns its result. */
    public <T> T execute(SyncOperation<T> operation) {
        return cache.transactRead(operation::execute, this);
    }

    /** Runs the operation in a write transaction and returns its result. */
    public <T> T enqueue(DatabaseOperation<T> operation) {
        return execute(operation::apply);
    }

    /** Runs the work on the main thread, after the task's own steps. */
    public void post(Runnable work) {
        new Handler(Looper.getMainLooper()).post(work);
    }

    /** Hands the event to the app's subscribers (EventDispatcher). */
    public void finishStep(Object event) {
        EventDispatcher.getDefault().post(event);
    }

    /** The user's backup database, which holds the backup settings. */
    public SQLiteDatabase getProvider() {
        return cache.getSecondaryReadDatabase();
    }

    /** Held around a task's server round trip, so that the user's tasks don't interleave them. */
    public Lock getWriteLock() {
        return cache.getState().writeLock();
    }

    /** False once the task should stop: another user is current, the network went or it is vetoed. */
    public boolean isActive() {
        return cache.tryRun(this);
    }

    public boolean isCancelled() {
        return !isActive();
    }

    /** Tells a wait bound to it (Single.bindTo) that the task is to stop. */
    public BooleanSupplier getCancellationToken() {
        return this::isCancelled;
    }

    /** Whether the device has a connected network now. */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity != null ? connectivity.getActiveNetworkInfo() : null;
        return network != null && network.isConnected();
    }

    /** Asks for the task to run again after delayMs, when it returns SyncResult.Retry. */
    public void setRetryDelay(long delayMs) {
        retryAfter = Math.max(0L, delayMs);
    }

    /** Marks the task of spec as pending and wakes the worker. */
    public void markDirty(Factory spec) {
        cache.rescheduleFor(spec);
    }

    public void resetBackoff() {
        cache.resetBackoffs();
    }
    /** Where a task's blocking chains run: the task's own worker thread, which waits for them. */
    public Scheduler2 getScheduler() {
        return TrampolineScheduler.INSTANCE;
    }

    /** Runs a task's Completable on the task's scheduler. */
    public Transformer4<Completable, CompletableSource> taskTransformer() {
        return completable -> completable.subscribeOn(getScheduler());
    }
}
