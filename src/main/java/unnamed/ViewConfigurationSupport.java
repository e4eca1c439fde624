package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.ViewConfiguration;

/**
 * Fling velocity limits for an input device and axis. From API 34 the platform knows them per
 * device; before, the view configuration's single limits apply.
 */
public final class ViewConfigurationSupport {
    private ViewConfigurationSupport() {
    }

    public static int getScaledMinimumFlingVelocity(Context context, ViewConfiguration config,
                                                    int inputDeviceId, int axis, int source) {
        if (Build.VERSION.SDK_INT >= 34) {
            return config.getScaledMinimumFlingVelocity(inputDeviceId, axis, source);
        }
        return config.getScaledMinimumFlingVelocity();
    }

    public static int getScaledMaximumFlingVelocity(Context context, ViewConfiguration config,
                                                    int inputDeviceId, int axis, int source) {
        if (Build.VERSION.SDK_INT >= 34) {
            return config.getScaledMaximumFlingVelocity(inputDeviceId, axis, source);
        }
        return config.getScaledMaximumFlingVelocity();
    }
}
