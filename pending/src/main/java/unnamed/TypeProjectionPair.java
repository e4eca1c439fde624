package unnamed;

public final class TypeProjectionPair {

    public final TypeParameterRef typeParameter;
    public final AbstractAnnotatedType inProjection;
    public final AbstractAnnotatedType outProjection;

    public TypeProjectionPair(
            TypeParameterRef typeParameter,
            AbstractAnnotatedType inProjection,
            AbstractAnnotatedType outProjection) {
        // All three parts are required, and the checks run before any field is assigned.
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

    public TypeParameterRef getTypeParameter() {
        return this.typeParameter;
    }

    /**
     * True when TypeComparator.INSTANCE treats the in and out projections as matching.
     */
    public boolean isEqualProjections() {
        return TypeComparator.INSTANCE.matches(this.inProjection, this.outProjection);
    }
}
