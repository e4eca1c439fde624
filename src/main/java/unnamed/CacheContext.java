/*
 * Runs background sync for one user, and is also that user's gateway to its two SQLite databases.
 * Each task registered in FactoryRegistry owns a slot, by Factory.index, in pendingFlags,
 * retryAfterTimes and runningCounts; each group has a slot in groupRunningCounts. A task is marked
 * pending through consumePending. workerRunnable is then posted on the BackgroundThreads handler,
 * and host runs workerLoop, which calls runOneTask until nothing can be claimed. Failed results
 * feed three ExponentialBackoff instances that push the next worker run later. runTransaction
 * commits database work, then notifies collected URIs and marks touched tasks pending, closing the
 * loop.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;

import com.brirotix.provider.UserDatabaseHelper;
import com.brirotix.sync.SyncService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicIntegerArray;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicLongArray;

public final class CacheContext {
    public final SyncManager host;
    public final long userId;
    public final String tag;

    public final SQLiteOpenHelper primaryDbHelper;
    public final SQLiteOpenHelper secondaryDbHelper;
    public final WriterPreferenceReadWriteLock state;

    public final ComponentRegistry instanceCache;
    public final Map<Class, ComponentFactory> factories;

    public final AtomicLong cloudId;

    /**
     * 1 means the task at that index should run; a worker clears it to 0 with compare-and-set when
     * it claims the task.
     */
    public final AtomicIntegerArray pendingFlags;
    /**
     * Uptime in ms before which the task is skipped; 0 means no retry delay is set.
     */
    public final AtomicLongArray retryAfterTimes;
    public final AtomicIntegerArray runningCounts;
    public final AtomicIntegerArray groupRunningCounts;

    /**
     * Uptime at which workerRunnable is currently posted; 0 or a past value means nothing useful
     * is pending.
     */
    public final AtomicLong scheduledAt;
    /**
     * Number of active workerLoop calls; the first one starts SyncService and the last one stops
     * it.
     */
    public final AtomicInteger workerCount;
    public final Runnable workerRunnable;

    public final ExponentialBackoff networkBackoff;
    public final ExponentialBackoff serverBackoff;
    public final ExponentialBackoff analyticsBackoff;

    public final ConnectivityManager connectivity;

    public volatile AdsController taskRunner;
    public volatile SyncCache syncCache;

    public CacheContext(SyncManager host, long userId, long cloudId, SQLiteOpenHelper primaryDbHelper,
                        ExponentialBackoff networkBackoff, ExponentialBackoff serverBackoff,
                        ExponentialBackoff analyticsBackoff) {

        // Arrays are sized from the registry, so every Factory.index and group.index must fall
        // below these lengths.
        this.pendingFlags = new AtomicIntegerArray(FactoryRegistry.factoryArray.length);
        this.runningCounts = new AtomicIntegerArray(FactoryRegistry.factoryArray.length);
        this.groupRunningCounts = new AtomicIntegerArray(FactoryRegistry.groupArray.length);
        this.retryAfterTimes = new AtomicLongArray(FactoryRegistry.factoryArray.length);

        this.cloudId = new AtomicLong();
        this.state = new WriterPreferenceReadWriteLock();

        this.instanceCache = new ComponentRegistry();
        this.factories = new HashMap<>();

        this.scheduledAt = new AtomicLong(0);
        this.workerCount = new AtomicInteger(0);

        // Stored once so that removeCallbacks can find the same Runnable instance; a new method
        // reference on each post would not match.
        this.workerRunnable = this::spawnWorker;

        factories.put(PowerPolicy.class, PowerPolicy.FACTORY);
        factories.put(MediaChangeTracker.class, MediaChangeTracker.FACTORY);
        factories.put(SecurityCodeManager.class, SecurityCodeManager.CREATOR);
        factories.put(CacheComponents.class, CacheComponents.FACTORY);

        this.host = host;

        this.userId = userId;
        this.cloudId.set(cloudId);

        this.primaryDbHelper = primaryDbHelper;
        this.secondaryDbHelper = new UserDatabaseHelper(host.getContext(), userId);
        // Registers the per-user helper under userId.
        UserDatabases.register(userId, secondaryDbHelper);
        this.networkBackoff = networkBackoff;
        this.serverBackoff = serverBackoff;
        this.analyticsBackoff = analyticsBackoff;

        this.connectivity = (ConnectivityManager) host.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        this.tag = "SyncManager#" + userId;
    }

    /**
     * Double-checked lazy creation; the volatile field ensures other threads see a fully built
     * AdsManager.
     */
    public AdsController getTaskRunner() {
        AdsController ads = taskRunner;
        if (ads == null) {
            synchronized (this) {
                ads = taskRunner;
                if (ads == null) {
                    ads = new AdsManager(this);
                    taskRunner = ads;
                }
            }
        }
        return ads;
    }

    public SyncResult runTask(ChallengeAction task) {
        return executeTask(task, null, null);
    }

    public SyncResult runTask(ChallengeAction task, Listener listener) {
        return executeTask(task, null, listener);
    }

    /**
     * tupe is null when called through runTask, so a Retry result from such a task is only logged
     * and ignored by scheduleRetry.
     */
    public SyncResult executeTask(ChallengeAction task, Factory tupe, Listener listener) {
        Logger5.info(tag, "sync task: %s", task.getClass().getName());

        TaskContext ctx = newTaskRecord(tupe, listener);
        long startedAt = SystemClock.uptimeMillis();

        SyncResult result = task.run(ctx);

        long time = SystemClock.uptimeMillis() - startedAt;

        Logger5.info(tag, "sync task: %s; result=%s time=%dms mergeInner=%dms mergeExecute=%dms mergeNotify=%sms",
                task.getClass().getName(), result, time, ctx.mergeInner, ctx.mergeExecute, ctx.mergeNotify
        );

        if (result == SyncResult.NetworkError) {
            // Tasks that FactoryRegistry.matchesGroup selects use the analytics backoff for both
            // network and server errors, so their failures do not delay other tasks.
            if (!FactoryRegistry.matchesGroup(tupe)) {
                handleNetworkError();
            } else {
                handleAnalyticsError();
            }
        } else if (result == SyncResult.ServerError) {
            if (!FactoryRegistry.matchesGroup(tupe)) {
                handleServerError();
            } else {
                handleAnalyticsError();
            }
        } else if (result == SyncResult.PermissionError) {
            handlePermissionError();
        } else if (result == SyncResult.Retry) {
            scheduleRetry(ctx, tupe, task);
        }

        return result;
    }

    public void handlePermissionError() {
        if (PlatformSettings.create().isDebug()) {
            if (Utilities.isTablet()) {
                StoragePermissions.showDeniedNotification(getContext());
            }
        }
    }

    public void handleNetworkError() {
        // Only reschedules when registerError returns true; the delay comes from the backoff's
        // updated state.
        if (networkBackoff.registerError()) {
            long backoffMs = networkBackoff.getDelayMs();
            scheduleWorkerAfter(backoffMs);
            Logger5.info(tag, "network error, backoff by %d ms, errors=%d", backoffMs, networkBackoff.getErrorCount());
        }
    }

    public void handleAnalyticsError() {
        if (analyticsBackoff.registerError()) {
            long backoffMs = analyticsBackoff.getDelayMs();
            scheduleWorkerAfter(backoffMs);
            Logger5.info(tag, "analytics server error, backoff by %d ms, errors=%d", backoffMs, analyticsBackoff.getErrorCount());
        }
    }

    public void handleServerError() {
        if (serverBackoff.registerError()) {
            long backoffMs = serverBackoff.getDelayMs();
            scheduleWorkerAfter(backoffMs);
            Logger5.info(tag, "server error, backoff by %d ms, errors=%d", backoffMs, serverBackoff.getErrorCount());
        }
    }

    public void scheduleWorkerSoon() {
        scheduleWorkerAfter(1000);
    }

    /**
     * Moves the worker run earlier, never later. With now=10000 and scheduledAt=15000, a delay of
     * 1000 gives 11000 and reposts; a delay of 8000 gives 18000 and keeps 15000. Locking on
     * scheduledAt keeps the check, the set and the handler repost together; postAtTime uses the
     * same uptime clock as SystemClock.uptimeMillis.
     */
    public void scheduleWorkerAfter(long delayMs) {
        synchronized (this.scheduledAt) {
            long now = SystemClock.uptimeMillis();
            long scheduledAt = this.scheduledAt.get();
            long executeAt = now + delayMs;
            if (executeAt < scheduledAt || scheduledAt <= now) {
                this.scheduledAt.set(executeAt);
                BackgroundThreads.getHandler().removeCallbacks(workerRunnable);
                BackgroundThreads.getHandler().postAtTime(workerRunnable, executeAt);

                Logger5.verbose(tag, "scheduled worker after delay: %s", TimeFormat.formatDuration(delayMs));
            }
        }
    }

    public void rescheduleFor(Factory spec) {
        if (consumePending(spec.index)) {
            scheduleWorkerSoon();
        }
    }

    public void onAllTasksUpdated() {
        int count = 0;
        for (int flag = 0; flag < FactoryRegistry.factoryArray.length; flag++) {
            if (consumePending(flag)) {
                count += 1;
            }
        }
        if (count != 0) {
            scheduleWorkerSoon();
        }
    }

    public void onTasksUpdated(int[] flags) {
        int count = 0;
        for (int flag = 0; flag < FactoryRegistry.factoryArray.length; flag++) {
            // flags is read by the same index as factoryArray, and must be at least that long; &&
            // keeps consumePending from being called for zero entries.
            if (flags[flag] != 0 && consumePending(flag)) {
                count += 1;
            }
        }
        if (count != 0) {
            scheduleWorkerSoon();
        }
    }

    /**
     * Both getAndSet calls always run. The method clears any retry delay and marks the task
     * pending, and returns true if either changed something. For a task already pending with no
     * delay, it returns false, since a worker will already pick that task up.
     */
    public boolean consumePending(int taskIndex) {
        boolean resched = retryAfterTimes.getAndSet(taskIndex, 0) != 0L;
        boolean pending = pendingFlags.getAndSet(taskIndex, 1) == 0;
        return resched || pending;
    }

    /**
     * Only the network and server backoffs are reset; the analytics backoff keeps its state. A
     * delay of 0 runs the worker as soon as the handler allows.
     */
    public void resetBackoffs() {
        networkBackoff.reset();
        serverBackoff.reset();
        scheduleWorkerAfter(0);
    }

    /**
     * Long.MIN_VALUE marks an unset id, so the database write happens only on the first set.
     * Returns whether the stored id now equals appId: stored 42 with appId 42 gives true without a
     * write, and appId 7 gives false.
     */
    public boolean initCloudId(long appId) {
        if (cloudId.compareAndSet(Long.MIN_VALUE, appId)) {
            ContentValues cv = new ContentValues();
            cv.put("app_user_cloud_id", appId);

            transactWrite((db, syncContext) -> insertUser(cv, db, syncContext));
        }

        return cloudId.get() == appId;
    }

    public Integer insertUser(ContentValues cv, SQLiteDatabase db, SyncContext syncContext) {
        // Updates the app_users row whose app_user_id is this user, returning what the query
        // builder's update reports.
        return new QueryBuilder2().whereEquals("app_user_id", userId).update(db, "app_users", cv);
    }

    /** The user's writable database, for queries outside a transaction. */
    public SQLiteDatabase getDatabase() {
        return secondaryDbHelper.getWritableDatabase();
    }

    public <R> R transactWrite(DatabaseTask<R> runnable) {
        return transactWrite(runnable, null);
    }

    /**
     * Writes go to primaryDbHelper, while transactRead uses secondaryDbHelper's writable database;
     * both share runTransaction.
     */
    public <T> T transactWrite(DatabaseTask<T> runnable, TaskContext ctx) {
        SQLiteDatabase db = primaryDbHelper.getWritableDatabase();
        return runTransaction(runnable, ctx, db);
    }

    public <R> R transactRead(DatabaseTask<R> work) {
        return transactRead(work, null);
    }

    public <T> T transactRead(DatabaseTask<T> query, TaskContext task) {
        SQLiteDatabase db = secondaryDbHelper.getWritableDatabase();
        return runTransaction(query, task, db);
    }

    public void spawnWorker() {
        host.execute(this::workerLoop);
    }

    /**
     * Exceptions from starting or stopping SyncService are swallowed, so a service failure never
     * stops the loop or leaks a worker count.
     */
    public void workerLoop() {
        int workerNum = workerCount.incrementAndGet();
        if (workerNum == 1) {
            try {
                SyncService.startSync(getContext());
            } catch (Exception ignored) {
            }
        }

        try {
            Logger5.info(tag, "new worker: %d", workerNum);

            // Loops while this context's user is the host's current user and runOneTask claims
            // work; a user switch ends the worker after its current task.
            while (isMainProcess() && runOneTask()) {
            }
            Logger5.info(tag, "worker finished: %d", workerNum);
        } finally {
            int freeWorkers = workerCount.decrementAndGet();
            if (freeWorkers == 0) {
                try {
                    SyncService.stopSync(getContext());
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Claims at most one task per call and returns false when none could be claimed. The scan also
     * finds the nearest future wake-up time, so idle periods are covered by a scheduled worker
     * run.
     */
    public boolean runOneTask() {
        final long now = SystemClock.uptimeMillis();
        final int networkMask = computeNetworkFlags();

        long nextTaskIn = Long.MAX_VALUE;
        Factory job = null;

        int jobsCount = 0;
        for (int i = 0; i < FactoryRegistry.factoryArray.length; i++) {
            // A task still inside its retry window only shortens nextTaskIn. For example,
            // retryAfterTimes of 130000 at now=100000 gives 30000 ms.
            long backoffMs = retryAfterTimes.get(i) - now;
            if (backoffMs > 0) {
                nextTaskIn = Math.min(nextTaskIn, backoffMs);
                continue;
            }

            Factory tupe = FactoryRegistry.factoryArray[i];
            FactoryGroup group = tupe.group;

            if (pendingFlags.get(i) == 0 ||
                    runningCounts.get(i) >= tupe.maxRunning ||
                    groupRunningCounts.get(group.index) >= group.maxRunning ||
                    !canRun(tupe, networkMask)) {
                continue;
            }

            jobsCount += 1;

            // Other tasks are still counted, so jobsCount reflects all eligible work. The
            // compare-and-set can lose to another worker, in which case the scan continues without
            // a claimed task.
            if (job == null) {
                if (pendingFlags.compareAndSet(i, 1, 0)) {
                    runningCounts.incrementAndGet(i);
                    groupRunningCounts.incrementAndGet(group.index);
                    job = tupe;
                }
            }
        }

        if (serverBackoff.isBackingOff() || networkBackoff.isBackingOff()) {
            // Network and server backoffs share one wait, the longer of the two: server 4000 ms
            // and network 1000 ms gives 4000.
            nextTaskIn = Math.min(nextTaskIn, Math.max(serverBackoff.getDelayMs(), networkBackoff.getDelayMs()));
        }

        if (analyticsBackoff.isBackingOff()) {
            nextTaskIn = Math.min(nextTaskIn, analyticsBackoff.getDelayMs());
        }

        if (nextTaskIn != Long.MAX_VALUE) {
            scheduleWorkerAfter(nextTaskIn);
        }

        if (job == null) {
            return false;
        }

        SyncResult result = SyncResult.Ok;

        try {
            // With more eligible tasks than the one claimed, another worker is started so they run
            // in parallel.
            if (jobsCount > 1) {
                spawnWorker();
            }

            result = executeTask(job.taskSupplier.get(), job, null);
        } finally {
            runningCounts.decrementAndGet(job.index);
            groupRunningCounts.decrementAndGet(job.group.index);

            // Any result other than Ok or PermissionError marks the task pending again, so retry
            // delays and backoffs decide when it runs next. If executeTask throws, result is still
            // Ok and the task is not marked again.
            if (result != SyncResult.Ok &&
                    result != SyncResult.PermissionError) {
                pendingFlags.set(job.index, 1);
            }
        }

        return true;
    }

    // Bits: 0x1 offline or backing off, 0x2 not logged in, 0x4 not on Wi-Fi/Ethernet, 0x8 roaming, 0x10 no user
    public int computeNetworkFlags() {
        MediaSession2 app = (MediaSession2) ServiceLocator.get();
        boolean loggedIn = app.isReady();
        boolean skippedLogin = new AccountPreferences(getContext()).getSkippedLogin();
        boolean userExists = loggedIn || skippedLogin;

        int mask = 0;

        if (!userExists) mask |= 0x10;
        if (!loggedIn) mask |= 0x2;

        // Without a ConnectivityManager only the offline bit is added, so the Wi-Fi and roaming
        // bits stay clear.
        if (connectivity == null) {
            return mask | 0x1;
        }

        NetworkInfo network = connectivity.getActiveNetworkInfo();

        boolean connected = network != null && network.isConnected();
        boolean roaming = connected && network.isRoaming();

        int networkType;
        if (!connected) {
            // When disconnected, networkType is 0. That is neither TYPE_WIFI nor TYPE_ETHERNET, so
            // the not-on-Wi-Fi bit is also set. A logged-in user with no connection gets 0x1|0x4 =
            // 0x5; a connected, non-roaming Wi-Fi user with no backoff gets 0.
            networkType = 0;
        } else {
            networkType = network.getType();
        }

        if (networkBackoff.isBackingOff() || serverBackoff.isBackingOff()) {
            mask |= 0x1;
        }

        if (!connected) {
            mask |= 0x1;
        }

        if (networkType != ConnectivityManager.TYPE_WIFI && networkType != ConnectivityManager.TYPE_ETHERNET) {
            mask |= 0x4;
        }

        if (roaming) {
            mask |= 0x8;
        }

        return mask;
    }

    /**
     * Called for every candidate during the scan. A job in the analytics group is blocked while
     * analytics backs off. Any overlap between disabledMask and the flags also blocks it: a mask
     * of 0x4 with flags 0x5 gives 0x4, so the task is skipped.
     */
    public boolean canRun(Factory job, int networkFlags) {
        if (FactoryRegistry.matchesGroup(job)) {
            if (analyticsBackoff.isBackingOff()) {
                return false;
            }
        }

        int mask = job != null ? job.disabledMask : 0;
        if ((mask & networkFlags) != 0) {
            return false;
        }

        if (job != null && job.condition != null) {
            // The condition runs against a fresh TaskContext and may set retryAfter in it, which
            // scheduleRetry then applies to this task's slot.
            TaskContext ctx = newTaskRecord(job, null);

            if (!job.condition.isAllowed(networkFlags, ctx)) {
                scheduleRetry(ctx, job, null);
                return false;
            }
        }

        return true;
    }

    public boolean tryRun(TaskContext ctx) {
        if (!isMainProcess()) {
            return false;
        }
        else {
            return shouldRun(ctx, computeNetworkFlags());
        }
    }

    /**
     * Repeats the mask and condition checks for a context already running, then lets the task's
     * listener veto. It does not check the analytics backoff.
     */
    public boolean shouldRun(TaskContext ctx, int networkFlags) {
        Factory job = ctx.factory;

        int mask = job != null ? job.disabledMask : 0;
        if ((mask & networkFlags) != 0) {
            return false;
        }

        if (job != null && job.condition != null) {
            if (!job.condition.isAllowed(networkFlags, ctx)) {
                scheduleRetry(ctx, job, null);
                return false;
            }
        }

        if (ctx.listener != null) {
            return ctx.listener.isAllowed(networkFlags, ctx);
        }

        return true;
    }

    public void scheduleRetry(TaskContext ctx, Factory tupe, ChallengeAction task) {
        // A negative retryAfter means no retry was asked for. Otherwise, retryAfter of 30000 at
        // uptime 100000 stores 130000 and schedules a worker in 30 s.
        if (ctx.retryAfter >= 0) {
            // Without a registered Factory there is no index to store the time under, so the
            // request is dropped with a warning.
            if (tupe == null) {
                Logger5.warn(tag, "ignoring retryAfter because task is not registered", new Throwable());
                return;
            }

            String taskName = task != null ? task.getClass().getName() : tupe.taskSupplier.getClass().getName();
            Logger5.info(tag, "retry %s after %d ms", taskName, ctx.retryAfter);

            retryAfterTimes.set(tupe.index, SystemClock.uptimeMillis() + ctx.retryAfter);
            scheduleWorkerAfter(ctx.retryAfter);
        }
    }

    public <T> T runTransaction(DatabaseTask<T> runnable, TaskContext ctx, SQLiteDatabase db) {
        SyncContext env = new SyncContext(this);

        long start = SystemClock.uptimeMillis();

        db.beginTransactionNonExclusive();

        T result;
        long workStart, workEnd;

        try {
            workStart = SystemClock.uptimeMillis();

            result = runnable.execute(db, env);

            workEnd = SystemClock.uptimeMillis();

            // Marked successful only after the work returns, so an exception rolls the transaction
            // back and propagates, skipping notifications and rescheduling. Errors from
            // endTransaction itself are logged and swallowed.
            db.setTransactionSuccessful();
        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
                Logger5.error(tag, "Error ending transaction");
            }
        }

        long fin = SystemClock.uptimeMillis();

        // URI notifications go out only after commit, and only while this user is current; tasks
        // are marked pending in either case.
        if (isMainProcess()) {
            ContentResolver resolver = host.getContext().getContentResolver();
            for (Uri uri : env.uris) {
                resolver.notifyChange(uri, null);
            }
        }

        if (env.touchedFlags != null) {
            onTasksUpdated(env.touchedFlags);
        }

        // mergeInner counts only the work, mergeExecute the whole transaction including begin and
        // end, and mergeNotify the notification and rescheduling after it.
        if (ctx != null) {
            ctx.mergeInner += (workEnd - workStart);
            ctx.mergeExecute += (fin - start);
            ctx.mergeNotify += SystemClock.uptimeMillis() - fin;
        }

        return result;
    }

    public TaskContext newTaskRecord(Factory tupe, Listener listener) {
        MiApiClient serviceApi = (MiApiClient) ServiceLocator.get();
        return new TaskContext(this, tupe, listener, serviceApi);
    }

    /**
     * True when this context's user is the host's current user.
     */
    public boolean isMainProcess() {
        return userId == host.getCurrentUserId();
    }

    public SQLiteDatabase getSecondaryReadDatabase() {
        return secondaryDbHelper.getReadableDatabase();
    }

    public SQLiteDatabase getPrimaryReadDatabase() {
        return primaryDbHelper.getReadableDatabase();
    }

    public long getUserId() {
        return userId;
    }

    public WriterPreferenceReadWriteLock getState() {
        return state;
    }

    public Context getContext() {
        return host.getContext();
    }

    public SyncCache getSyncCache() {
        SyncCache cache = syncCache;
        if (cache == null) {
            synchronized (this) {
                cache = syncCache;
                if (cache == null) {
                    cache = new SyncCache(this);
                    syncCache = cache;
                }
            }
        }
        return cache;
    }

    /**
     * One instance per class per context, created under this object's lock. A registered
     * ComponentFactory is used if present, otherwise Utilities.newInstance. cls.cast throws if a
     * factory returns the wrong type.
     */
    public synchronized <T> T getInstance(Class<T> cls) {
        Object inst = instanceCache.get(cls);
        if (inst == null) {
            ComponentFactory factory = factories.get(cls);
            if (factory != null) {
                inst = factory.create(this);
            } else {
                inst = Utilities.newInstance(cls);
            }

            instanceCache.put(cls, cls.cast(inst));
        }

        return (T) inst;
    }

    /**
     * Clears only a cache that already exists; it never creates one.
     */
    public void clearSyncCache() {
        SyncCache cache = this.syncCache;
        if (cache != null) {
            cache.clear();
        }
    }

    public File getDataDir() {
        return host.getUserFilesDir(userId);
    }

    public File getCacheDir() {
        return host.getUserCacheDir(userId);
    }

    public long getCloudId() {
        return cloudId.get();
    }
}
