package unnamed;

/**
 * The size node of a widget run. wrapValue is the size the widget's content asks for.
 */
public class DimensionDependency extends DependencyNode {
    public int wrapValue;

    public DimensionDependency(WidgetRun run) {
        super(run);
        this.type = run instanceof VerticalRun ? Edge.VERTICAL_DIMENSION : Edge.HORIZONTAL_DIMENSION;
    }
}
