package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One side (start or end) of a run: it is placed margin away from its targets, and the nodes in
 * dependencies are placed from it.
 */
public class AnchorNode implements NodeDependency {
    public final LayoutRun run;
    public int margin;
    public final List<NodeDependency> dependencies = new ArrayList<>();
    public final List<AnchorNode> targets = new ArrayList<>();

    public AnchorNode(LayoutRun run) {
        this.run = run;
    }
}
