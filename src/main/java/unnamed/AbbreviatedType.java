package unnamed;

/**
 * A type written under an alias: it answers as the type that the alias expands to, and keeps the alias's own type
 * (its abbreviation) beside it.
 */
public final class AbbreviatedType extends DelegatingTypeBase {
    private final BooleanType abbreviation;

    public AbbreviatedType(BooleanType expandedType, BooleanType abbreviation) {
        super(expandedType);
        this.abbreviation = abbreviation;
    }

    public BooleanType getExpandedType() {
        return delegate;
    }

    public BooleanType getAbbreviation() {
        return abbreviation;
    }

    @Override
    public AbbreviatedType wrap(BooleanType delegate) {
        return new AbbreviatedType(delegate, abbreviation);
    }

    /** Both the expansion and the alias change their nullability. */
    @Override
    public BooleanType withNullability(boolean nullable) {
        return nullable == isMarkedNullable() ? this : new AbbreviatedType(delegate.withNullability(nullable), abbreviation.withNullability(nullable));
    }
}
