/*
 * Immutable holder of a type parameter and its in and out projections; all three must be non-null
 * at construction. isEqualProjections compares the two projections with the areContentsTheSame
 * check of DiffCallback.DEFAULT_COMPARATOR.
 */
package unnamed;

public final class TypeProjectionPair {

    public final JavaType typeParameter;
    public final AbstractAnnotatedType inProjection;
    public final AbstractAnnotatedType outProjection;

    public TypeProjectionPair(
            JavaType typeParameter,
            AbstractAnnotatedType inProjection,
            AbstractAnnotatedType outProjection) {
        // Arguments are checked in order, so when several are null, the first one is the one
        // reported by name.
        NullChecks.checkParameter(typeParameter, "typeParameter");
        NullChecks.checkParameter(inProjection, "inProjection");
        NullChecks.checkParameter(outProjection, "outProjection");

        this.typeParameter = typeParameter;
        this.inProjection = inProjection;
        this.outProjection = outProjection;
    }

    public AbstractAnnotatedType getInProjection() {
        return this.inProjection;
    }

    public AbstractAnnotatedType getOutProjection() {
        return this.outProjection;
    }

    public JavaType getTypeParameter() {
        return this.typeParameter;
    }

    /**
     * True when the type checker (DiffCallback.DEFAULT_COMPARATOR) finds the in and out projections equal.
     */
    public boolean isEqualProjections() {
        return DiffCallback.DEFAULT_COMPARATOR.areContentsTheSame(this.inProjection, this.outProjection);
    }
}
