package unnamed;

/**
 * The qualifiers found for a Java type: its nullability and mutability (null when unknown),
 * whether it is definitely not null, and whether the nullability only warrants a warning.
 */
public final class TypeQualifiers {
    public final Nullability nullability;
    public final Mutability mutability;
    public final boolean definitelyNotNull;
    public final boolean nullabilityForWarning;

    public TypeQualifiers(Nullability nullability, Mutability mutability, boolean definitelyNotNull, boolean nullabilityForWarning) {
        this.nullability = nullability;
        this.mutability = mutability;
        this.definitelyNotNull = definitelyNotNull;
        this.nullabilityForWarning = nullabilityForWarning;
    }

    public Nullability getNullability() {
        return this.nullability;
    }

    public Mutability getMutability() {
        return this.mutability;
    }

    public boolean isDefinitelyNotNull() {
        return this.definitelyNotNull;
    }

    public boolean isNullabilityForWarning() {
        return this.nullabilityForWarning;
    }
}
