package unnamed;

import com.applovin.impl.hc;

/**
 * This class does nothing.
 */
public final class NoOpSink {
  /**
   * Accepts any renderer and offset, including null, without reading either.
   */
  public static void accept(hc renderer, long offsetUs) {}
}
