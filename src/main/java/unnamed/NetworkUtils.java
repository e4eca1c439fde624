/*
 * Static helpers that pass through predecessor and successor queries for a node of a Guava Network
 * graph. The class also collects the runtime permissions an app has not been granted.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import com.google.common.graph.Network;

public final class NetworkUtils {
    public static Iterable getPredecessors(Network network, Object node) {
        return network.predecessors(node);
    }

    public static Iterable getSuccessors(Network network, Object node) {
        return network.successors(node);
    }

    /** The permissions of the list that the app does not hold, in the list's order. */
    public static String[] getDeniedPermissions(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // An empty result means every listed permission is granted; an empty input array also
        // yields an empty array.
        return denied.toArray(new String[0]);
    }
}
