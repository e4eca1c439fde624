package unnamed;

/**
 * Forwards every member unchanged to the wrapped substitution. Each argument is first passed to
 * Intrinsics.g with its parameter name.
 */
public class DelegatingSubstitution extends TypeSubstitution {
    public final TypeSubstitution delegate;

    /**
     * The delegate is fixed at construction and never replaced.
     */
    public DelegatingSubstitution(TypeSubstitution substitution) {
        Intrinsics.g(substitution, "substitution");
        this.delegate = substitution;
    }

    @Override
    public boolean a() {
        return this.delegate.a();
    }

    @Override
    public Annotations filterAnnotations(Annotations annotations) {
        Intrinsics.g(annotations, "annotations");
        return this.delegate.filterAnnotations(annotations);
    }

    @Override
    public ValueSpec get(AbstractAnnotatedType key) {
        Intrinsics.g(key, "key");
        return this.delegate.get(key);
    }

    @Override
    public boolean f() {
        return this.delegate.f();
    }

    @Override
    public AbstractAnnotatedType prepareTopLevelType(AbstractAnnotatedType topLevelType, r9c position) {
        Intrinsics.g(topLevelType, "topLevelType");
        Intrinsics.g(position, "position");
        return this.delegate.prepareTopLevelType(topLevelType, position);
    }
}
