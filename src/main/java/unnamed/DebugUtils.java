/*
 * Static helpers that turn call-stack positions and resource ids into short strings for debug
 * logs. Locations are written as ".(File.java:line)".
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.constraintlayout.motion.widget.MotionLayout;

public class DebugUtils {
    public static String callerLocation() {
        // Index 1 skips this method's own frame, so the result names the caller's file and line.
        StackTraceElement element = new Throwable().getStackTrace()[1];
        return ".(" + element.getFileName() + ":" + element.getLineNumber() + ")";
    }

    public static String resourceNameOrUnknown(Context context, int resourceId) {
        try {
            // -1 maps to "UNKNOWN". An id that cannot be resolved comes back as "?" plus the
            // number, e.g. "?42".
            return resourceId != -1 ? context.getResources().getResourceEntryName(resourceId) : "UNKNOWN";
        } catch (Exception e) {
            return "?" + resourceId;
        }
    }

    public static String viewIdName(View view) {
        try {
            return view.getContext().getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return "UNKNOWN";
        }
    }

    public static String motionStateName(MotionLayout motionLayout, int state) {
        // Only -1 is handled specially. Any other state is looked up with no catch, so an unknown
        // id throws.
        if (state == -1) {
            return "UNDEFINED";
        }
        Context context = motionLayout.getContext();
        return context.getResources().getResourceEntryName(state);
    }

    public static void logStackTrace(String tag, String message, int depth) {
        String indent = " ";
        StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
        // Frame 0 is this method, so at most length - 1 frames are shown. Depth 5 with 3 frames
        // logs frames 1 and 2.
        int count = Math.min(depth, stackTraceElements.length - 1);
        for (int index = 1; index <= count; index++) {
            String location = ".(" + stackTraceElements[index].getFileName() + ":" + stackTraceElements[index].getLineNumber() + ") " + stackTraceElements[index].getMethodName();
            // The indent grows by one space per frame, so deeper callers print further right.
            indent = indent + " ";
            Log.v(tag, message + indent + location + indent);
        }
    }
}
