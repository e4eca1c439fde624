package unnamed;

/**
 * A flexible type: a range of types from its lower to its upper bound, both simple types.
 */
public abstract class FlexibleRange extends BaseBuilder implements ResultSource {
    public abstract BooleanType getLowerBound();

    public abstract BooleanType getUpperBound();
}
