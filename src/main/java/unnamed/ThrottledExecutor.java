package unnamed;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * Runs image requests on at most maxRunning threads, the highest priority first (ImageRequest
 * orders by priority). The kind picks the worker: 1 looks for a cached sample (ImageSampleWorker),
 * 2 decodes from the device (ThumbnailLoader), 3 loads from the server (ImageCacheWorker). While
 * paused, requests wait in the queue.
 */
public final class ThrottledExecutor {
    public final int maxRunning;
    public final int kind;
    public final PriorityBlockingQueue<ImageRequest> queue = new PriorityBlockingQueue<>();
    public final ExecutorService executor;
    public int running;
    public boolean paused;

    public ThrottledExecutor(int maxRunning, int kind) {
        this.maxRunning = maxRunning;
        this.kind = kind;
        this.executor = Executors.newFixedThreadPool(maxRunning, TaskRunner2::newThread);
    }

    /**
     * Queues the request; it starts once a thread is free and the executor is not paused.
     */
    public void g(Context context, ImageRequest request) {
        queue.add(request);
        startNext(context);
    }

    /**
     * Pauses or resumes; resuming starts the queued requests.
     */
    public void j(Context context, boolean paused) {
        synchronized (this) {
            this.paused = paused;
        }
        startNext(context);
    }

    public final void startNext(Context context) {
        while (true) {
            final ImageRequest request;
            synchronized (this) {
                if (paused || running >= maxRunning || queue.isEmpty()) {
                    return;
                }
                request = queue.poll();
                running++;
            }
            executor.execute(() -> {
                try {
                    if (!request.isCanceled()) {
                        run(context, request);
                    }
                } finally {
                    synchronized (this) {
                        running--;
                    }
                    startNext(context);
                }
            });
        }
    }

    /**
     * The source's item info is read here, off the main thread, before its image is loaded.
     */
    public final void run(Context context, ImageRequest request) {
        MediaSource2 source = request.getSource();
        if (source.getInfo() == null) {
            source.loadInfo(context);
        }
        CacheContext owner = Analytics.getInstance(context).getServices();
        if (kind == 1) {
            new ImageSampleWorker(owner, request).run();
        } else if (kind == 2) {
            new ThumbnailLoader(owner, request).run();
        } else {
            new ImageCacheWorker(owner, request).run();
        }
    }
}
