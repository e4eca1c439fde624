/*
 * Preloads images for items near the current scroll position of a list or pager. Callers push a
 * PreloadWindow and a scroll index into two subjects; after a 500 ms debounce each pair reaches
 * updatePreloads. That method starts requests for items within the window's preload distance,
 * cancels ones that drift out, and sets each live request's priority to its distance. Live
 * requests sit in preloadTasks, one slot per window item, guarded by this object's lock and
 * dropped by cancelPreloads.
 */
package unnamed;

import androidx.viewpager.widget.ViewPager;

import com.brirotix.ui.listview.ListView;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public abstract class ImagePreloader<D> {

    public final ImageRequest.Callback listener;
    public final EventSubject<PreloadWindow<D>> preloadRequests;
    public final EventSubject<Integer> scrollIndexes;
    public PreloadWindow<D> currentPreload;
    /**
     * Indexed like the window's iterator. A null array means nothing is running, and a null slot
     * means no request for that item.
     */
    public ImageRequest[] preloadTasks;

    public ImagePreloader() {
        listener = new PreloadListener();
        preloadRequests = EventSubject.create();
        scrollIndexes = EventSubject.create();

        // Both streams are debounced by 500 ms and joined with Pair2::of; the three method
        // references given last are this preloader's request, error and completion handlers.
        Observable.g(
                preloadRequests.debounce(500, TimeUnit.MILLISECONDS),
                scrollIndexes.debounce(500, TimeUnit.MILLISECONDS)
                        .o(),
                Pair2::of)
                .V(this::onPreloadRequest, this::onPreloadError, this::onPreloadComplete);
    }

    public abstract int getItemDistance(int index, D item);
    public abstract Dimensions2 getViewSize(D item);
    public abstract MediaSource2 buildRequest(D item);

    public static ImagePreloader createForListView(ListView view) {
        return new ListViewPreloader(view);
    }

    public static <D> ImagePreloader createForViewPager(ViewPager pager, ItemSource<D> itemSource) {
        return new PagedDataAdapter<D>(pager, itemSource);
    }

    public void cancelPreloads() {
        ImageRequest[] tasks;
        // The array is swapped out under the lock and cancelled outside it, so when calls race
        // only one of them sees the array.
        synchronized (this) {
            tasks = preloadTasks;
            preloadTasks = null;
        }
        if (tasks != null) {
            for (ImageRequest task : tasks) {
                if (task != null) {
                    task.cancel();
                }
            }
        }
    }

    public final void completeSubjects() {
        preloadRequests.onComplete();
        scrollIndexes.onComplete();
    }

    /**
     * first must be the window and second the scroll index, as Pair2::of builds them. Other
     * types throw ClassCastException.
     */
    public final void onPreloadRequest(Pair2 pair) throws Exception {
        updatePreloads((PreloadWindow) pair.first, (Integer) pair.second);
    }

    public final void onPreloadError(Throwable throwable) throws Exception {
        AppLogger.error("ImagePreloader", "preloader error", throwable);
        cancelPreloads();
    }

    public final void onPreloadComplete() throws Exception {
        // cancelPreloads is handed to a chain given the IO scheduler.
        Observable.u()
                .N(SchedulerProvider.getIoScheduler())
                .r(this::cancelPreloads);
    }

    public final void submitPreloadRequest(PreloadWindow<D> window) {
        preloadRequests.onNext(window);
    }

    public final void submitScrollIndex(int index) {
        scrollIndexes.onNext(index);
    }

    public final ImageRequest startPreload(MediaSource2 source, Dimensions2 dimensions) {
        // Marks the caller's dimensions object exact before the request is built.
        dimensions.setExact(true);
        ImageRequest request = new ImageRequest.Builder(source, listener)
                .setSize(dimensions).build();
        // Returned so updatePreloads can cancel it or reprioritise it later.
        TaskRunner2.getInstance().restoreFromCache(request);
        return request;
    }

    public final void updatePreloads(PreloadWindow<D> preloadWindow, int scrollIndex) {
        ImageRequest[] tasks;
        boolean windowChanged;
        synchronized (this) {
            tasks = preloadTasks;
            // An identity comparison, so a new window object counts as changed even if its
            // contents match.
            windowChanged = preloadWindow != currentPreload;
            if (windowChanged) {
                currentPreload = preloadWindow;
                // Check if preloadTasks array is the same size as the passed preload window
                if (tasks == null || tasks.length != preloadWindow.size) {
                    // If the array size differs from the preload window's size, cancel the tasks
                    // and create a new array
                    cancelPreloads();
                    // cancelPreloads re-enters the lock already held, which Java monitors allow,
                    // and cancels the old requests before the array is replaced. An array of the
                    // same size is kept, and its slots are checked one by one below.
                    tasks = new ImageRequest[preloadWindow.size];
                    preloadTasks = tasks;
                }
            }
        }
        final int distance = preloadWindow.preloadDistance;
        PreloadIterator<D> nextPreload = preloadWindow.iterator;
        // The window object is reused across calls, so each pass resets the iterator and walks it
        // from the start.
        nextPreload.reset();

        for (int index = 0; index < preloadWindow.size && nextPreload.hasNext(); index++) {
            D item = nextPreload.next();
            // Example: with scrollIndex 10 and preloadDistance 3, an item at 12 gives 2 and loads,
            // while one at 13 gives 3 and is cancelled, because the test is strict.
            int itemDistance = Math.abs(scrollIndex - getItemDistance(index, item));
            boolean shouldLoad = itemDistance < distance;
            ImageRequest task = tasks[index];
            // An existing request stays as it is while the window is unchanged. After a window
            // change it is kept only if its source key still matches; otherwise it is replaced.
            if (shouldLoad && (task == null || windowChanged)) {
                MediaSource2 source = buildRequest(item);
                if (task != null) {
                    // If the expected media source is null or not equal to source from old task
                    if (source == null || !StringUtils.equal(source.getKey(),
                            task.getSource().getKey())) {
                        task.cancel();
                        task = tasks[index] = null;
                    }
                }

                Dimensions2 size = getViewSize(item);
                // With no source, or a missing or non-positive size, the slot stays null and is
                // tried again on the next pass.
                if (task == null && source != null && size != null && size.getWidth() > 0
                        && size.getHeight() > 0) {
                    task = tasks[index] = startPreload(source, size);
                }
            } else if (!shouldLoad && task != null) {
                task.cancel();
                task = tasks[index] = null;
            }

            if (task != null) {
                // Nearer items get a smaller priority value.
                task.withPriority(itemDistance);
            }
        }
    }

    public static class PreloadListener implements ImageRequest.Callback {
        @Override
        public void onError(ErrorEvent event) {
            AppLogger.log("ImagePreloader", "preload failed: %s", event);
        }

        @Override
        public void onResult(ResultDispatcher dispatcher) {
            AppLogger.log("ImagePreloader", "preloaded: %s", dispatcher);
            // The result is released right after logging, so this class holds no loaded image.
            dispatcher.getResult().release();
        }
    }

    public static class PreloadWindow<D> {
        public final PreloadIterator<D> iterator;
        public final int size;
        public final int preloadDistance;

        public PreloadWindow(PreloadIterator<D> iterator, int distance) {
            this.iterator = iterator;
            // The size is read once here; later changes to the iterator do not alter it.
            size = iterator.size();
            preloadDistance = distance;
        }
    }

    public interface PreloadIterator<D> extends Iterator<D> {
        int size();
        void reset();
    }
}
