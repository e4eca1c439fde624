/*
 * Static pass-throughs that set an AccessibilityRecord's source view with a virtual descendant id,
 * and its maximum horizontal and vertical scroll.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityRecord;

/** Helper for accessing {@link android.view.accessibility.AccessibilityRecord}. */
public class RecordCompat {
    public static void setSource(AccessibilityRecord record, View root, int virtualDescendantId) {
        record.setSource(root, virtualDescendantId);
    }

    public static void setMaxScrollX(AccessibilityRecord record, int maxScrollX) {
        record.setMaxScrollX(maxScrollX);
    }

    public static void setMaxScrollY(AccessibilityRecord record, int maxScrollY) {
        record.setMaxScrollY(maxScrollY);
    }
}
