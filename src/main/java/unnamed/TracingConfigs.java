/*
 * Creates a new WebView TracingConfig builder on each call.
 */
package unnamed;

import android.webkit.TracingConfig;

public final class TracingConfigs {

  public static TracingConfig.Builder newTracingConfigBuilder() {
    return new TracingConfig.Builder();
  }
}
