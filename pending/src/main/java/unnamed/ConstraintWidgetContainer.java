package unnamed;

/**
 * The layout solver's root widget, the parent that holds the others.
 */
public class ConstraintWidgetContainer extends ConstraintWidget {
}
