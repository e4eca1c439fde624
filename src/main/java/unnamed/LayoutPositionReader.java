/*
 * Reads a layout node's on-screen bounds through its private layoutDelegate field, which the
 * constructor looks up once by reflection.
 */
package unnamed;

import java.lang.reflect.Field;

public class LayoutPositionReader {
    public Field layoutDelegateField = null;
    public final Logger4 logger;

    public LayoutPositionReader(Logger4 logger) {
        this.logger = logger;
        try {
            LayoutTreeNode.Companion companion = LayoutTreeNode.Companion;
            // layoutDelegate field of LayoutNode
            layoutDelegateField = LayoutTreeNode.class.getDeclaredField("layoutDelegate");
            layoutDelegateField.setAccessible(true);
        } catch (Exception e) {
            // On failure the field stays null and readPosition returns null for every node.
            logger.info("Could not find LayoutNode.layoutDelegate field");
        }
    }

    public Rect2 readPosition(LayoutTreeNode node) {
        Field f = layoutDelegateField;
        if (f == null) return null;
        try {
            NodeLayoutDelegate inner = (NodeLayoutDelegate) f.get(node);
            if (inner == null) return null;

            // Bounds come from the delegate's outer node coordinates; any exception is logged and
            // yields null.
            return BoundsHelper.toRect(inner.getOuterNode().getCoordinates());
        } catch (Exception e) {
            logger.warn("Could not fetch position for LayoutNode");
            return null;
        }
    }
}
