/*
 * Coordinates background sync requests keyed by a type number and an id. Each (type, id) pair maps
 * to one SyncState kept in requests, and enqueue appends that state to pendingRequests with a
 * caller tag at the same index. dispatchPending starts at most six runs at a time: it builds a
 * task in createTask, runs it on the computation scheduler and handles its result on the main
 * thread. Finished states stay in the pending list, and a state runs again only after a retry call
 * clears its started flag. Listeners are told of each start and finish, and calls made while cloud
 * availability is not 1 are dropped.
 */
package unnamed;

import com.brirotix.BriroTixApplication;

import java.util.ArrayList;

public final class RequestScheduler {

    /**
     * Set when a type 8 or 9 request is dispatched. Each dispatch passes the previous value to the
     * new task, and retries of the full-refresh types reset it.
     */
    public boolean hasPreloaded;
    public boolean paused;
    public final SyncManager source;
    public final CloudAvailabilityChecker connectionMonitor;
    /**
     * Registry of every SyncState created; nothing here removes entries, so each (type, id) keeps
     * one shared state.
     */
    public final ArrayList<SyncState> requests = new ArrayList<>();
    /**
     * Parallel to pendingRequests: the tag at index i belongs to the request at index i, so the
     * two lists must always be changed together.
     */
    public final ArrayList<Object> tags = new ArrayList<>();
    public final ArrayList<SyncState> pendingRequests = new ArrayList<>();
    /**
     * May hold null slots left by unregisterListener; registerListener fills the first hole before
     * growing the list.
     */
    public final ArrayList<EventSubscriber> listeners = new ArrayList<>();
    /**
     * Number of dispatched runs not yet finished; dispatchPending stops starting new ones at 6.
     */
    public int activeCount = 0;

    public RequestScheduler(SyncManager source) {
        this.source = source;
        connectionMonitor = Analytics.getInstance(source.getContext()).getCloudAvailabilityChecker();
    }

    public static RequestScheduler getInstance() {
        return Analytics.getInstance(BriroTixApplication.getInstance()).getRequestScheduler();
    }

    /**
     * On start, the listener is registered and called once right away so it reflects the current
     * state; on stop, it is unregistered.
     */
    public void bindListener(final ResultListener resultListener, final EventSubscriber listener) {
        resultListener.onChanged(new LifecycleListener() {
            @Override
            public void onStart() {
                registerListener(listener);
                listener.onSyncStateChanged();
            }

            @Override
            public void onStop() {
                unregisterListener(listener);
            }
        });
    }

    public void registerListener(EventSubscriber listener) {
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            if (listeners.get(i) == null) {
                listeners.set(i, listener);
                return;
            }
        }

        listeners.add(listener);
    }

    /**
     * Nulls the first slot holding this exact listener instead of removing it, so other listeners
     * keep their positions; a listener that is not found is ignored.
     */
    public void unregisterListener(EventSubscriber listener) {
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            if (listeners.get(i) == listener) {
                listeners.set(i, null);
                return;
            }
        }
    }

    public final void notifyListeners() {
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            EventSubscriber listener = listeners.get(i);
            if (listener != null) {
                listener.onSyncStateChanged();
            }
        }
    }

    /**
     * Walks backwards so that removing an entry does not shift the indices still to be checked.
     * Tags match by identity. Each removal lowers the request's count, which can make shouldRetain
     * false for a running request; started and inProgress are left unchanged.
     */
    public void removeByTag(Object tag) {
        for (int i = pendingRequests.size() - 1; i >= 0; i--) {
            if (tags.get(i) == tag) {
                SyncState info = pendingRequests.remove(i);
                tags.remove(i);
                info.requestCount.decrementAndGet();
            }
        }
    }

    public boolean isType1Active() {
        return isRequestActive(getOrCreateType(1));
    }

    public boolean isType2Active(long albumId) {
        return isRequestActive(getOrCreateRequest(2, albumId));
    }

    public boolean isType3Active(long userId) {
        return isRequestActive(getOrCreateRequest(3, userId));
    }

    public boolean isType4Active() {
        return isRequestActive(getOrCreateType(4));
    }

    public boolean isType6Active() {
        return isRequestActive(getOrCreateType(6));
    }

    public boolean isType12Active() {
        return isRequestActive(getOrCreateType(12));
    }

    public boolean isType12Active(long driveId) {
        return isRequestActive(getOrCreateRequest(12, driveId));
    }

    public boolean isType14Active(long driveId) {
        return isRequestActive(getOrCreateRequest(14, driveId));
    }

    public boolean isType15Active(long driveId) {
        return isRequestActive(getOrCreateRequest(15, driveId));
    }

    public boolean isType13Active() {
        return isRequestActive(getOrCreateType(13));
    }

    /**
     * True only while online and the request is either running or held by at least one tag but not
     * yet started. For example, count 2, started false and inProgress false gives true, while a
     * finished run whose started flag is still true gives false.
     */
    public final boolean isRequestActive(SyncState info) {
        return connectionMonitor.getAvailability() == 1
                && (info.inProgress || (info.requestCount.get() != 0 && !info.started.get()));
    }

    /**
     * Maps the caller's message type to internal request types; 0 covers both 8 and 9, and unknown
     * values report false.
     */
    public boolean isTypeActive(int messageType) {
        switch (messageType) {
            case 0:
                return isRequestActive(getOrCreateType(8)) || isRequestActive(getOrCreateType(9));
            case 1:
                return isRequestActive(getOrCreateType(8));
            case 2:
                return isRequestActive(getOrCreateType(9));
            case 3:
                return isRequestActive(getOrCreateType(11));
            case 4:
                return isRequestActive(getOrCreateType(16));
            case 5:
                return isRequestActive(getOrCreateType(18));
            case 6:
                return isRequestActive(getOrCreateType(19));
            case 7:
                return isRequestActive(getOrCreateType(20));
            case 8:
                return isRequestActive(getOrCreateType(21));
            case 9:
                return isRequestActive(getOrCreateType(22));
            case 10:
                return isRequestActive(getOrCreateType(23));
            case 11:
                return isRequestActive(getOrCreateType(24));
            case 12:
                return isRequestActive(getOrCreateType(25));
            default:
                return false;
        }
    }

    public final void enqueue(Object tag, SyncState requestInfo) {
        // Requests made while offline are dropped, not kept for later.
        if (connectionMonitor.getAvailability() != 1) {
            return;
        }

        // Different tags can append the same state several times; the count rises each time, and
        // the started flag keeps the state from running twice at once.
        pendingRequests.add(requestInfo);
        tags.add(tag);
        requestInfo.requestCount.incrementAndGet();
        dispatchPending();
    }

    public void enqueueType12(Object tag, long driveId) {
        enqueue(tag, getOrCreateRequest(12, driveId));
    }

    public void enqueueType13(Object tag) {
        enqueue(tag, getOrCreateType(13));
    }

    public void enqueueType14(Object tag, long driveId) {
        enqueue(tag, getOrCreateRequest(14, driveId));
    }

    public void enqueueType15(Object tag, long driveId) {
        enqueue(tag, getOrCreateRequest(15, driveId));
    }

    /**
     * Type 0 enqueues four requests (8, 9, 18 and 19) under one tag, more than isTypeActive(0)
     * checks; unknown types do nothing.
     */
    public void enqueueForType(Object tag, int messageType) {
        switch (messageType) {
            case 0:
                enqueue(tag, getOrCreateType(8));
                enqueue(tag, getOrCreateType(9));
                enqueue(tag, getOrCreateType(18));
                enqueue(tag, getOrCreateType(19));
                break;
            case 1:
                enqueue(tag, getOrCreateType(8));
                break;
            case 2:
                enqueue(tag, getOrCreateType(9));
                break;
            case 3:
                enqueue(tag, getOrCreateType(11));
                break;
            case 4:
                enqueue(tag, getOrCreateType(16));
                break;
            case 5:
                enqueue(tag, getOrCreateType(18));
                break;
            case 6:
                enqueue(tag, getOrCreateType(19));
                break;
            case 7:
                enqueue(tag, getOrCreateType(20));
                break;
            case 8:
                enqueue(tag, getOrCreateType(21));
                break;
            case 9:
                enqueue(tag, getOrCreateType(22));
                break;
            case 10:
                enqueue(tag, getOrCreateType(23));
                break;
            case 11:
                enqueue(tag, getOrCreateType(24));
                break;
            case 12:
                enqueue(tag, getOrCreateType(25));
                break;
            default:
                break;
        }
    }

    public void enqueueType17(Object tag) {
        enqueue(tag, getOrCreateType(17));
    }

    public void enqueueType7(Object tag, long albumId) {
        enqueue(tag, getOrCreateRequest(7, albumId));
    }

    public void enqueueType3(Object tag, long userId) {
        enqueue(tag, getOrCreateRequest(3, userId));
    }

    public void enqueueType5(Object tag, long albumId) {
        enqueue(tag, getOrCreateRequest(5, albumId));
    }

    public void enqueueType4(Object tag) {
        enqueue(tag, getOrCreateType(4));
    }

    public void enqueueType2(Object tag, long albumId) {
        enqueue(tag, getOrCreateRequest(2, albumId));
    }

    public void enqueueType1(Object tag) {
        enqueue(tag, getOrCreateType(1));
    }

    public void enqueueType6(Object tag) {
        enqueue(tag, getOrCreateType(6));
    }

    /** While paused, queued requests wait; unpausing dispatches them. */
    public void setPaused(boolean paused) {
        this.paused = paused;
        if (!paused) {
            dispatchPending();
        }
    }

    public final void dispatchPending() {
        if (paused || activeCount >= 6 || connectionMonitor.getAvailability() != 1) {
            return;
        }

        // Scans pendingRequests from the start. The compareAndSet claims a state, so any
        // duplicates of it further down the list are skipped, and a state that is already running
        // or started is passed over.
        int size = pendingRequests.size();
        for (int i = 0; i < size; i++) {
            final SyncState requestInfo = pendingRequests.get(i);
            if (!requestInfo.inProgress && requestInfo.started.compareAndSet(false, true)) {
                activeCount++;

                // Captures the extended-communication flag and the preloaded value before
                // resetting them, so this run keeps the values requested and later retries start
                // from false.
                final boolean allowExtendedCommunication = requestInfo.allowExtendedCommunication;
                final boolean preloaded = hasPreloaded;
                requestInfo.inProgress = true;
                requestInfo.allowExtendedCommunication = false;
                int type = requestInfo.type;
                // Example: if no full refresh has run, the first type 8 dispatch gets preloaded
                // false and sets hasPreloaded, so a following type 9 dispatch gets true.
                if (type == 8 || type == 9) {
                    hasPreloaded = true;
                }

                // createTask runs here on the calling thread, so an unknown type throws out of
                // dispatchPending. runRequest runs on the computation scheduler and
                // onRequestFinished on the main thread. An error finishes with the flag false, so
                // it is never reported through handleError.
                Single.just(createTask(requestInfo, allowExtendedCommunication, preloaded))
                        .map(task -> runRequest(source, requestInfo, task))
                        .subscribeOn(SchedulerProvider.getComputationScheduler())
                        .observeOn(MainThreadScheduler.get())
                        .subscribe(result -> onRequestFinished(allowExtendedCommunication, requestInfo, result),
                                error -> onRequestFinished(false, requestInfo, null));

                notifyListeners();

                // Stops scanning once the sixth run is active; the remaining states wait until a
                // finishing run calls dispatchPending again.
                if (activeCount >= 6) {
                    return;
                }
            }
        }
    }

    public static SyncResult runRequest(SyncManager source, final SyncState requestInfo, ChallengeAction task) throws Exception {
        return source.submitRequestWith(task, (i, context) -> shouldRetain(requestInfo, i, context));
    }

    /**
     * Predicate handed to submitRequestWith. It is true only while some tag still holds the
     * request and its started flag is set, so removeByTag down to zero or a retry clearing started
     * turns it false.
     */
    public static boolean shouldRetain(SyncState requestInfo, int iteration, TaskContext context) {
        return requestInfo.requestCount.get() != 0 && requestInfo.started.get();
    }

    /**
     * Errors are reported only for runs dispatched with extended communication. The state is
     * marked idle before dispatchPending, so a retry requested during the run can start it again
     * at once; otherwise started stays true and a finished state is not rerun.
     */
    public final void onRequestFinished(boolean wasRetained, SyncState requestInfo, SyncResult result) throws Exception {
        if (wasRetained) {
            handleError(result);
        }

        activeCount--;
        requestInfo.inProgress = false;

        dispatchPending();
        notifyListeners();
    }

    /**
     * A permission error shows the denied notification only in debug builds, on tablets, without
     * media read permission; other results are ignored.
     */
    public final void handleError(SyncResult result) {
        if (result == SyncResult.NetworkError) {
            Analytics3.trackNetworkError();
        } else if (result == SyncResult.ServerError) {
            Analytics3.trackServerError();
        } else if (result == SyncResult.PermissionError) {
            PlatformSettings settings = PlatformSettings.create();
            if (settings.isDebug() && !StoragePermissions.hasMediaReadPermission(source.getContext())) {
                if (Utilities.isTablet()) {
                    StoragePermissions.showDeniedNotification(source.getContext());
                }
            }
        }
    }

    /**
     * Several types share a task class. Types 8, 22 and 23 build FullRefreshTask with first
     * argument 1, and 9, 24 and 25 with 2. Types 2 and 5 build RefreshMiDriveItems differing only
     * in the boolean. Type 10 and values outside the cases throw IllegalArgumentException.
     */
    public final ChallengeAction createTask(SyncState requestInfo, boolean allowExtendedCommunication, boolean preloaded) {
        switch (requestInfo.type) {
            case 1:
                return new MiDriveSyncTask();
            case 2:
                return new RefreshMiDriveItems(requestInfo.id, true);
            case 3:
                return new RefreshMiDriveCommentsTask(requestInfo.id);
            case 4:
                return new FamilyDriveInviteRefresher(false);
            case 5:
                return new RefreshMiDriveItems(requestInfo.id, false);
            case 6:
                return new RefreshTagListSyncTask();
            case 7:
                return new RefreshAutoAddRulesAction(requestInfo.id);
            case 8:
            case 22:
            case 23:
                return new FullRefreshTask(1, allowExtendedCommunication, preloaded);
            case 9:
            case 24:
            case 25:
                return new FullRefreshTask(2, allowExtendedCommunication, preloaded);
            case 11:
            case 20:
            case 21:
                return new FavoriteItemsRefreshTask();
            case 12:
                return new SyncType12Task(requestInfo.id);
            case 13:
                return new SyncType13Task();
            case 14:
                return new SyncType14Task(requestInfo.id);
            case 15:
                return new DeviceFolderRefresher(requestInfo.id);
            case 16:
                return new DeltaRefresher();
            case 17:
                return new FreeStorageInfoSyncTask();
            case 18:
            case 19:
                return new RecentlyDeletedRefreshSync();
            default:
                throw new IllegalArgumentException("invalid info type: " + requestInfo.type);
        }
    }

    public final SyncState getOrCreateType(int type) {
        return getOrCreateRequest(type, 0L);
    }

    /**
     * Linear search by type and id. When nothing matches, the loop leaves info at the last entry
     * (or null if the list is empty), so the check below creates and registers a new state.
     * Type-only requests use id 0.
     */
    public final SyncState getOrCreateRequest(int type, long id) {
        SyncState info = null;
        int size = requests.size();
        for (int i = 0; i < size; i++) {
            info = requests.get(i);
            if (info.type == type && info.id == id) {
                break;
            }
        }
        if (info == null || info.type != type || info.id != id) {
            info = new SyncState(type, id);
            requests.add(info);
        }

        return info;
    }

    /**
     * Clearing started lets dispatchPending run the state again, but only while it is still in
     * pendingRequests and not in progress; a running state is picked up when its run finishes. The
     * flag is ORed so a pending extended request is not downgraded. The call is ignored while
     * offline.
     */
    public final void markRetry(SyncState requestInfo, boolean allowExtendedCommunication) {
        if (connectionMonitor.getAvailability() != 1) {
            return;
        }

        requestInfo.started.set(false);
        requestInfo.allowExtendedCommunication |= allowExtendedCommunication;
        dispatchPending();
    }

    /**
     * Like markRetry, but applied to every registered state of the type whatever its id, followed
     * by one dispatch.
     */
    public final void markTypeRetry(int type, boolean allowExtendedCommunication) {
        if (connectionMonitor.getAvailability() != 1) {
            return;
        }

        for (SyncState info : requests) {
            if (info.type == type) {
                info.started.set(false);
                info.allowExtendedCommunication |= allowExtendedCommunication;
            }
        }

        dispatchPending();
    }

    public void retryType2(long albumId, boolean allowExtendedCommunication) {
        markRetry(getOrCreateRequest(2, albumId), allowExtendedCommunication);
    }

    public void retryType3(long userId, boolean allowExtendedCommunication) {
        markRetry(getOrCreateRequest(3, userId), allowExtendedCommunication);
    }

    public void retryType1(boolean allowExtendedCommunication) {
        markRetry(getOrCreateType(1), allowExtendedCommunication);
    }

    /**
     * hasPreloaded is cleared for the types that map to full refresh tasks (0, 1, 2 and 9 to 12),
     * so the next full refresh dispatched is created with preloaded false. The other types only
     * retry their mapped request.
     */
    public void markRetryForType(int type, boolean allowExtendedCommunication) {
        switch (type) {
            case 0:
                hasPreloaded = false;
                markRetry(getOrCreateType(8), allowExtendedCommunication);
                markRetry(getOrCreateType(9), allowExtendedCommunication);
                break;
            case 1:
                hasPreloaded = false;
                markRetry(getOrCreateType(8), allowExtendedCommunication);
                break;
            case 2:
                hasPreloaded = false;
                markRetry(getOrCreateType(9), allowExtendedCommunication);
                break;
            case 3:
                markRetry(getOrCreateType(11), allowExtendedCommunication);
                break;
            case 4:
                markRetry(getOrCreateType(16), allowExtendedCommunication);
                break;
            case 5:
                markRetry(getOrCreateType(18), allowExtendedCommunication);
                break;
            case 6:
                markRetry(getOrCreateType(19), allowExtendedCommunication);
                break;
            case 7:
                markRetry(getOrCreateType(20), allowExtendedCommunication);
                break;
            case 8:
                markRetry(getOrCreateType(21), allowExtendedCommunication);
                break;
            case 9:
                hasPreloaded = false;
                markRetry(getOrCreateType(22), allowExtendedCommunication);
                break;
            case 10:
                hasPreloaded = false;
                markRetry(getOrCreateType(23), allowExtendedCommunication);
                break;
            case 11:
                hasPreloaded = false;
                markRetry(getOrCreateType(24), allowExtendedCommunication);
                break;
            case 12:
                hasPreloaded = false;
                markRetry(getOrCreateType(25), allowExtendedCommunication);
                break;
            default:
                break;
        }
    }

    public void retryType13(boolean allowExtendedCommunication) {
        markRetry(getOrCreateType(13), allowExtendedCommunication);
    }

    public void retryType12(long driveId, boolean allowExtendedCommunication) {
        markRetry(getOrCreateRequest(12, driveId), allowExtendedCommunication);
    }

    public void retryType15All(boolean allowExtendedCommunication) {
        markTypeRetry(15, allowExtendedCommunication);
    }

    public void retryType15(long driveId, boolean allowExtendedCommunication) {
        markRetry(getOrCreateRequest(15, driveId), allowExtendedCommunication);
    }

    public void retryType14All(boolean allowExtendedCommunication) {
        markTypeRetry(14, allowExtendedCommunication);
    }

    public void retryType14(long driveId, boolean allowExtendedCommunication) {
        markRetry(getOrCreateRequest(14, driveId), allowExtendedCommunication);
    }

    public void retryType6(boolean allowExtendedCommunication) {
        markRetry(getOrCreateType(6), allowExtendedCommunication);
    }

    public void retryType7(long albumId, boolean allowExtendedCommunication) {
        markRetry(getOrCreateRequest(7, albumId), allowExtendedCommunication);
    }

    public void retryType17(boolean allowExtendedCommunication) {
        markRetry(getOrCreateType(17), allowExtendedCommunication);
    }

    public void retryType4(boolean allowExtendedCommunication) {
        markRetry(getOrCreateType(4), allowExtendedCommunication);
    }
}
