/*
 * Finds MediaPlayer's setParameter(int, int) by reflection and caches it in a static field.
 * Slow-motion support is read once from a system property and cached as a three-state int.
 * setSlowMotionSpeed2 invokes the cached method with key 1800 and the given speed, logging the
 * call and any failure.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * Helper who has the knowledge how to handle slow motion on the Mediatek hardware.
 */
public class MtkSlowMotionHelper {
    private static final String TAG = "MtkSlowMotionFeature";

    public static Method setParameterMethod;

    // 0 = not checked yet, 1 = supported, 2 = not supported
    public static int slowMotionState;

    public static Method getSetParameterMethod() {
        // A failed lookup leaves the field null, so later calls try the reflection lookup again
        // until it succeeds.
        if (null == MtkSlowMotionHelper.setParameterMethod) {
            try {
                MtkSlowMotionHelper.setParameterMethod = MediaPlayer.class.getDeclaredMethod("setParameter",
                        new Class[] {
                                int.class,
                                int.class
                        });
            } catch (Exception e) {
                return null;
            }
        }
        return MtkSlowMotionHelper.setParameterMethod;
    }

    public static boolean isSupported() {
        // Checks only that the reflective method exists. This is separate from the property check
        // in isSlowMotionSupported.
        return getSetParameterMethod() != null;
    }

    public static boolean isMtkHardware() {
        // Matches any Build.HARDWARE value that starts with MT, in any letter case.
        return CaseInsensitiveStrings.startsWithIgnoreCase(Build.HARDWARE, "MT");
    }

    public static boolean isSlowMotionSupported(Context context) {
        // The property is read only while the state is 0. Later calls return the cached answer
        // even if the property changes.
        if (MtkSlowMotionHelper.slowMotionState == 0) {
            MtkSlowMotionHelper.slowMotionState = (MtkSlowMotionHelper.checkSlowMotionProperty(context)) ? 1 : 2;
        }

        return (MtkSlowMotionHelper.slowMotionState == 1);
    }

    public static void setSlowMotionSpeed2(MediaPlayer player, int slowMotionSpeed) {
        Method method = MtkSlowMotionHelper.getSetParameterMethod();
        // Does nothing when there is no player or the method could not be found.
        if (player == null || null == method)
            return;

        Logger5.log(TAG, "setSlowMotionSpeed(%s)", slowMotionSpeed);

        try {
            method.invoke(player, 1800, slowMotionSpeed);
        } catch (Exception e) {
            // Invocation failures are logged and not rethrown, so playback continues at its
            // current speed.
            Logger5.logError(TAG, "setSlowMotionSpeed(%s)", e, slowMotionSpeed);
        }
    }

    public static boolean checkSlowMotionProperty(Context context) {
        // Only the exact value "1" counts as supported. A missing property or any other value
        // gives false.
        return "1".equals(SystemProperties.get(context, "ro.mtk_slow_motion_support"));
    }
}
