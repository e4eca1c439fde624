package unnamed;

import android.content.Context;

/**
 * Base task that runs an image request for its owner.
 */
public abstract class RequestTask2 implements Runnable {
  public final CacheContext owner;
  /**
   * Not final, so a task may replace its request. Loader and context are fetched from the owner on
   * every call.
   */
  public ImageRequest request;

  public RequestTask2(CacheContext owner,
               ImageRequest request) {
    this.owner = owner;
    this.request = request;
  }

  public final CacheComponents getLoader() {
    return owner.getInstance(CacheComponents.class);
  }

  public final Context getContext() {
    return owner.getContext();
  }

}
