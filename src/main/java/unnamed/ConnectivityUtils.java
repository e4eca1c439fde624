/*
 * Reports whether the given manager's active network is metered.
 */
package unnamed;

import android.net.ConnectivityManager;

public final class ConnectivityUtils {
  public static boolean isMeteredNetwork(ConnectivityManager connectivityManager) {
    return connectivityManager.isActiveNetworkMetered();
  }
}
