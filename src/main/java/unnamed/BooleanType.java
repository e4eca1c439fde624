package unnamed;

/**
 * A simple (not flexible) type: a constructor with its arguments and nullability. Changing its
 * nullability gives another simple type, which makeDefinitelyNotNull relies on.
 */
public abstract class BooleanType extends BaseBuilder implements SimpleTypeMarker {

    /** This type with its nullability set to the given value. */
    public abstract BooleanType withNullability(boolean nullable);
}
