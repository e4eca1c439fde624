package unnamed;

/**
 * The baseline distance of a vertical run: when it updates, the run's baseline node takes the
 * widget's baseline distance as its margin from the top.
 */
public class BaselineDimensionDependency extends DimensionDependency {

    public BaselineDimensionDependency(WidgetRun run) {
        super(run);
    }

    @Override
    public void applyConstraints(Dependency source) {
        VerticalRun verticalRun = (VerticalRun) this.run;
        verticalRun.baselineNode.margin = this.run.widget.getBaselineDistance();
        this.resolved = true;
    }
}
