/*
 * Holds the collaborators passed to the constructor, along with statusSubject, which carries
 * LicenseResult values. The constructor pushes the stored state from the StateSource first, so a
 * reader of getStatus() starts from that value.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.TimeUnit;

/**
 * Provides updates of the user's license status, starting with the stored one.
 */
public final class LicenseStatusProvider {

  public static class LicenseResult {
    /**
     * This shared sentinel is matched by reference in toString. A separate instance with the same
     * fields prints its fields instead of "no result".
     */
    public static final LicenseResult UNLICENSED =
        new LicenseResult("unlicensed", null, null);

    public final String name;
    public final String endpoint;
    public final String message;

    public LicenseResult(String name, String endpoint, String message) {
      this.name = name;
      this.endpoint = endpoint;
      this.message = message;
    }

    public String getEndpoint() {
      return endpoint;
    }

    public String getName() {
      return name;
    }

    @Override
    public String toString() {
      return (this == UNLICENSED) ? "no result"
                                  : "name: " + name + "; endpoint: " + endpoint
              + "; message: " + message;
    }
  }

  public interface LicenseListener {
  }

  public final Clock storage;
  public final LicenseListener listener;
  public final ServiceHolder verifier;
  public final StateSource settings;
  public final nk0<LicenseResult> statusSubject;
  public final Context context;

  public LicenseStatusProvider(Context context, StateSource ls, Clock storage,
      ServiceHolder verifier, LicenseListener listener) {
    // The field must exist before the constructor pushes the stored state into it.
    statusSubject = nk0.l0();

    this.context = context;
    this.settings = ls;
    this.storage = storage;
    this.verifier = verifier;
    this.listener = listener;

    // Push the stored value.
    statusSubject.onNext(ls.getState());
  }

  /**
   * Retrieves the latest copy of the user's license status.
   */
  public nk0<LicenseResult> getStatus() {
    // Every call returns the same instance that the constructor created.
    return statusSubject;
  }

  /**
   * Seven days is 604,800,000 milliseconds.
   */
  public static final long CACHE_DURATION_MILLIS =
      TimeUnit.DAYS.toMillis(7);

}
