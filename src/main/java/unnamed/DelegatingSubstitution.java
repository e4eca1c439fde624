/*
 * Adapts one TypeSubstitution behind another: each result, from lookups by key to top-level type
 * preparation and annotation filtering, is whatever the wrapped instance returns.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.types.Variance;

/**
 * Forwards every member unchanged to the wrapped substitution. Each argument is first passed to
 * Intrinsics.checkNotNullParameter with its parameter name.
 */
public class DelegatingSubstitution extends TypeSubstitution {
    /**
     * Set once in the constructor and never replaced, so every call on this object goes to the
     * same wrapped substitution.
     */
    public final TypeSubstitution delegate;

    public DelegatingSubstitution(TypeSubstitution substitution) {
        // A null substitution fails here at construction rather than at a later forwarded call.
        Intrinsics.checkNotNullParameter(substitution, "substitution");
        this.delegate = substitution;
    }

    @Override
    public boolean approximateCapturedTypes() {
        return this.delegate.approximateCapturedTypes();
    }

    @Override
    public Annotations filterAnnotations(Annotations annotations) {
        Intrinsics.checkNotNullParameter(annotations, "annotations");
        return this.delegate.filterAnnotations(annotations);
    }

    @Override
    public ValueSpec get(AbstractAnnotatedType key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return this.delegate.get(key);
    }

    @Override
    public boolean approximateContravariantCapturedTypes() {
        return this.delegate.approximateContravariantCapturedTypes();
    }

    @Override
    public AbstractAnnotatedType prepareTopLevelType(AbstractAnnotatedType topLevelType, Variance position) {
        Intrinsics.checkNotNullParameter(topLevelType, "topLevelType");
        Intrinsics.checkNotNullParameter(position, "position");
        return this.delegate.prepareTopLevelType(topLevelType, position);
    }
}
