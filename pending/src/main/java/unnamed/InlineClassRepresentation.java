package unnamed;

import java.util.List;

/**
 * A scope with exactly one entry: the underlying property name and its type.
 */
public final class InlineClassRepresentation<Type extends TypeModel> extends ScopedResults<Type> {
    public final Identifier underlyingPropertyName;
    public final Type underlyingType;

    public InlineClassRepresentation(Identifier underlyingPropertyName, Type underlyingType) {
        Checks.checkParameter(underlyingPropertyName, "underlyingPropertyName");
        Checks.checkParameter(underlyingType, "underlyingType");
        super(null);
        this.underlyingPropertyName = underlyingPropertyName;
        this.underlyingType = underlyingType;
    }

    public final Identifier getUnderlyingPropertyName() {
        return this.underlyingPropertyName;
    }

    public final Type getUnderlyingType() {
        return this.underlyingType;
    }

    @Override
    public boolean contains(Identifier name) {
        Checks.checkParameter(name, "name");
        // Only the underlying property name is contained.
        return Checks.areEqual(this.underlyingPropertyName, name);
    }

    @Override
    public List<HeaderPair<Identifier, Type>> getEntries() {
        // Always a single-element list.
        return Lists.of(PairFactory.of(this.underlyingPropertyName, this.underlyingType));
    }

    @Override
    public String toString() {
        return "InlineClassRepresentation(underlyingPropertyName=" + this.underlyingPropertyName + ", underlyingType=" + this.underlyingType + ')';
    }
}
