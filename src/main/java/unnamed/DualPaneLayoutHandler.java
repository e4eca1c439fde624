package unnamed;

import android.graphics.Rect;

/**
 * Resize handler working on a pair of panes.
 */
public class DualPaneLayoutHandler extends ResizeHandler {

    /**
     * Creates a new dual-pane handler.
     *
     * @param first pane 1
     * @param second pane 2
     */
    public DualPaneLayoutHandler(CropEdge first, CropEdge second) {
        super(first, second);
    }

    @Override
    public void resize(
            float xPosition,
            float yPosition,
            float height,
            Rect clip,
            float maxScroll
    ) {
        // The split decides which pane acts as first and which as second for this position.
        EdgePair split = selectEdges(xPosition, yPosition, height);

        CropEdge first = split.primary;
        CropEdge second = split.secondary;

        // Order matters: first scrolls, second is sized, and only if second then needs relayout
        // are its bounds clipped and first resized to the same height.
        first.apply(xPosition, yPosition, clip, maxScroll, height);
        second.setSize(height);

        if (second.needsRelayout(clip, maxScroll)) {
            second.applyBounds(clip);
            first.setSize(height);
        }
    }
}
