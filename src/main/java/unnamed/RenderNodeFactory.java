package unnamed;

import android.graphics.RenderNode;

public final class RenderNodeFactory {

    /**
     * Creates a new render node, which can be used for display lists.
     */
    public static RenderNode create(String name) {

        final RenderNode node =  new RenderNode(name);
        return  node;
    }
}
