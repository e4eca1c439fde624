/*
 * Routes image requests through micro, memory and disk cache lookups, then hands misses to one of
 * five throttled executors. The executor is chosen by whether the source allows disk caching and
 * by its key prefix. submitRequest does the in-memory lookups directly and posts dispatchRequest
 * through the request; that method reads the disk cache and picks an executor. setPaused passes a
 * pause state to the fast and sample executors, and connectivity broadcasts update the heavy
 * executor.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brirotix.BriroTixApplication;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Dispatches image requests to throttled executors depending on their source type and cache state.
 */
public final class TaskRunner2 {
  /**
   * Shared by every instance, it numbers the executor threads so each gets a distinct name.
   */
  public static final AtomicInteger threadCounter = new AtomicInteger();
  /**
   * A single worker thread built by newThread, at minimum priority, runs whatever submitTask hands
   * it.
   */
  public final ExecutorService executor = Executors.newFixedThreadPool(1, TaskRunner2::newThread);
  public final ThrottledExecutor fastLoader = new ThrottledExecutor(1, 1);
  public final ThrottledExecutor sampleLoader = new ThrottledExecutor(3, 1);
  public final ThrottledExecutor fetchLoader = new ThrottledExecutor(2, 2);
  public final ThrottledExecutor prefetchLoader = new ThrottledExecutor(1, 2);
  public final ThrottledExecutor heavyLoader = new ThrottledExecutor(15, 3);

  /**
   * Collects the elapsed clock time of disk cache hits in dispatchRequest, and getStats reports
   * its snapshot.
   */
  public final SampleBuffer loadTimer = new SampleBuffer();
  public final Clock3 clock = new Clock3();

  public final AtomicInteger pauseCount = new AtomicInteger();

  public final Context context;
  public final DecoderClient cacheManager;

  public TaskRunner2(Context context) {
    this.context = context;
    cacheManager = new DecoderClient(context);
    // Every connectivity broadcast rechecks the network, using the context the receiver is given.
    context.registerReceiver(new BroadcastReceiver() {
      @Override public void onReceive(Context context, Intent intent) {
        TaskRunner2.onConnectivityChanged(TaskRunner2.this, context);
      }
    }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
  }

  public static TaskRunner2 getInstance() {
    return InstanceHolder.get();
  }

  public static void onConnectivityChanged(TaskRunner2 runner, Context context) {
    runner.updateNetworkState(context);
  }

  public static Thread newThread(Runnable r) {
    Thread t = new Thread(r, "ic-micro-" + threadCounter.incrementAndGet());
    t.setPriority(Thread.MIN_PRIORITY);
    return t;
  }

  /**
   * A connection counts only if there is an active network that reports itself connected.
   * heavyLoader gets the negation: true when offline or when there is no active network.
   */
  public final void updateNetworkState(Context context) {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo netInfo = cm.getActiveNetworkInfo();
    boolean connected = netInfo != null && netInfo.isConnected();
    boolean metered = !connected;
    heavyLoader.j(context, metered);
  }

  public void submitTask(Runnable task) {
    executor.submit(task);
  }

  public final CacheComponents buildPipeline() {
    return Analytics.getInstance(context)
        .getSyncManager()
        .getService(CacheComponents.class);
  }

  public DecoderClient getCacheManager() {
    return cacheManager;
  }

  public KeyValueBuilder getStats() {
    return new KeyValueBuilder()
        .put("micro load (ns)", loadTimer.snapshot());
  }

  /**
   * Runs as the posted step of submitRequest. cachedImage is the micro cache hit or null, and t0
   * is the time submitRequest started.
   */
  public final void dispatchRequest(RefCountedBitmap cachedImage, final ImageRequest params, final CacheComponents loader, final TextSource mac, final long t0) {
    boolean deferredCheck = cachedImage == null && !params.isExactSize();  // no image to display without resize - at least check the cache
    if (deferredCheck) {
      if (params.isCanceled()) {
        return;
      }
      // ------------------ disk cache -------------------------
      cachedImage = loader.getMicroCache().readFromDisk(mac);
      // A disk hit is copied into the memory thumbnail cache, handed to the request and timed from
      // t0.
      if (cachedImage != null) {
        loader.getMemoryCache().putThumbnail(mac, cachedImage.getBitmap());
        params.processResult(cachedImage);
        long t1 = clock.getTime();
        loadTimer.addSample(t1 - t0);
      }
    }

    if (params.isCanceled()) {
      return;  // we might have been canceled while fetching from the sampleCache
    }

    MediaSource2 type = params.getSource();

    // Disk-cacheable sources go to sampleLoader when nothing was found and to fastLoader when an
    // image was found. For example, an exact-size request has a null cachedImage here, so it
    // always takes sampleLoader.
    if (type.isDiskCacheAllowed()) {
      if (cachedImage == null) {
        sampleLoader.g(context, params);
        return;
      }
      fastLoader.g(context, params);
      return;
    }

    String spec = type.getKeyPrefix();

    // Other sources are routed by key prefix: assets and contact sources to fetchLoader, public
    // avatars and URLs to loadHeavy.
    if ("assets-".equals(spec) || "contact-".equals(spec)) {
      fetchLoader.g(context, params);
    } else if ("public-avatar-".equals(spec) || "url-".equals(spec)) {
      loadHeavy(params);
    } else if ("fake-item-".equals(spec)) { // do nothing
    } else {
      throw new IllegalStateException(spec + " is a cachable type.");
    }
  }

  public void dispatchSample(ImageRequest request) {
    if (request.isCanceled()) {
      return;
    }
    // A missing ItemInfo is treated like any rotation other than 2 and goes to fetchLoader.
    ItemInfo dims = request.getSource().getInfo();
    if (dims != null && dims.getRotation() == 2) {
      prefetchLoader.g(context, request);
    } else {
      fetchLoader.g(context, request);
    }
  }

  /**
   * Warms the caches without delivering anything. A memory hit stops here, a disk hit is copied
   * into memory, and otherwise a request with a target size goes to fastLoader.
   */
  public void restoreFromCache(ImageRequest request) {
    if (request.isCanceled()) {
      return;
    }
    CacheComponents loader = buildPipeline();
    TextSource mac = request.getSource().getCacheKey();
    // ------------------- memory cache ---------------------------
    RefCountedBitmap cachedImage = loader.getMemoryCache().getThumbnail(mac);
    if (cachedImage != null) {
      return;
    }
    // ------------------ disk cache -------------------------
    cachedImage = loader.getMicroCache().readFromDisk(mac);
    if (cachedImage != null) {
      loader.getMemoryCache().putThumbnail(mac, cachedImage.getBitmap());
      // The disk read's reference is released once its bitmap is in the memory cache, since
      // nothing here delivers it.
      cachedImage.release();
      return;
    }

    if (request.getTargetSize() != null) {
      fastLoader.g(context, request);
      return;
    }
  }

  public void submitRequest(final ImageRequest params) {
    if (params.isCanceled()) {
      return;  // do nothing
    }
    // Taken before the cache lookups so the loadTimer sample covers the whole path up to a disk
    // hit.
    final long t0 = clock.getTime();
    final CacheComponents loader = buildPipeline();
    final TextSource mac = params.getSource().getCacheKey();
    // ------------------- micro cache ---------------------------
    RefCountedBitmap cachedImage = params.isExactSize() ? null : loader.getMicroCache().getFromMemory(mac);
    if (cachedImage != null) {
      params.deliver(cachedImage);
    } else if (params.isCacheable()) {
      // ------------------- memory cache ---------------------------
      RefCountedBitmap memoryImage = loader.getMemoryCache().getThumbnail(mac);
      if (memoryImage != null) {
        params.deliver(memoryImage);
      }
    }
    // only the micro cache result is handed on; a memory cache hit is not
    params.postRunnable(() -> dispatchRequest(cachedImage, params, loader, mac, t0));
  }

  public void loadHeavy(ImageRequest request) {
    if (request.isCanceled()) {
      return;
    }
    heavyLoader.g(context, request);
  }

  public void setPaused(boolean paused) {
    // Executors are paused when the count rises to 1 and resumed when it falls to 0; deeper nesting
    // changes nothing.
    int count = pauseCount.addAndGet(paused ? 1 : -1);

    // Example: two pauses raise the count to 2, and only the first pause acted. The first resume
    // leaves 1; only the second, reaching 0, acts.
    if (paused ? count == 1 : count == 0) {
      fastLoader.j(context, paused);
      sampleLoader.j(context, paused);
      Logger5.k("ICRequestManager", paused ? "paused sample executor" : "resumed sample executor");
    }
  }


  public static class InstanceHolder {
    public static final TaskRunner2 INSTANCE = new TaskRunner2(BriroTixApplication.getInstance());

    public static TaskRunner2 get() {
      return INSTANCE;
    }
  }
}
