package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One edge (or the size) of a widget run in the layout solver's dependency graph. It resolves to a
 * value once every node it depends on is resolved, and then tells its dependents.
 */
public class DependencyNode implements Dependency {

    public enum Edge {
        UNKNOWN, HORIZONTAL_DIMENSION, VERTICAL_DIMENSION, LEFT, RIGHT, TOP, BOTTOM, BASELINE
    }

    /** The run that owns this node. */
    public final WidgetRun run;
    public Edge type = Edge.UNKNOWN;
    public int value;
    /** Offset from the single target; end margins are stored negated. */
    public int margin;
    public boolean resolved = false;
    /** True once every node in dependencies is resolved. */
    public boolean readyToSolve = false;
    /** When set, the owning run computes this node instead of the plain target-plus-margin rule. */
    public boolean delegateToWidgetRun = false;
    /** A run that is told of every update of this node (both axes follow one ratio). */
    public Dependency runGroup;
    /** Multiplies the value of marginDependency to give the margin, once that node resolves. */
    public int marginFactor = 1;
    public DimensionDependency marginDependency;
    /** The nodes this one waits on. */
    public final List<DependencyNode> dependencies = new ArrayList<>();
    /** What waits on this node. */
    public final List<Dependency> dependents = new ArrayList<>();

    public DependencyNode(WidgetRun run) {
        this.run = run;
    }

    /** Fixes the value once and tells every dependent. */
    public void resolve(int value) {
        if (this.resolved) {
            return;
        }
        this.resolved = true;
        this.value = value;
        for (Dependency dependent : new ArrayList<>(this.dependents)) {
            dependent.applyConstraints(this);
        }
    }

    @Override
    public void applyConstraints(Dependency source) {
        for (DependencyNode target : this.dependencies) {
            if (!target.resolved) {
                return;
            }
        }
        this.readyToSolve = true;
        if (this.runGroup != null) {
            this.runGroup.applyConstraints(this);
        }
        if (this.delegateToWidgetRun) {
            this.run.applyConstraints(this);
            return;
        }
        DependencyNode target = null;
        int count = 0;
        for (DependencyNode node : this.dependencies) {
            if (!(node instanceof DimensionDependency)) {
                target = node;
                count++;
            }
        }
        if (target != null && count == 1 && target.resolved) {
            if (this.marginDependency != null) {
                if (!this.marginDependency.resolved) {
                    return;
                }
                this.margin = this.marginFactor * this.marginDependency.value;
            }
            resolve(target.value + this.margin);
        }
        if (this.runGroup != null) {
            this.runGroup.applyConstraints(this);
        }
    }

    /** Adds a dependent, telling it at once when this node is already resolved. */
    public void addDependency(Dependency dependent) {
        this.dependents.add(dependent);
        if (this.resolved) {
            dependent.applyConstraints(this);
        }
    }

    /** Drops every link and the value. */
    public void reset() {
        this.dependencies.clear();
        this.dependents.clear();
        this.resolved = false;
        this.value = 0;
        this.readyToSolve = false;
        this.delegateToWidgetRun = false;
    }
}
