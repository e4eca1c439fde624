/*
 * Callback for a DragHandle's drag lifecycle: start, movement deltas, end.
 */
package unnamed;

import com.brirotix.ui.components.DragHandle;

public interface DragHandleListener {
    void onDragStart(DragHandle dragHandle);
    void onDragMove(DragHandle dragHandle, int deltaX, int deltaY);
    void onDragEnd(DragHandle dragHandle);
}
