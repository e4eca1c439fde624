/*
 * Chains two type substitutions so the second applies after the first. Lookups try first, then
 * second. Annotation filtering and top-level type preparation feed the first's output into the
 * second. Each capture-approximation flag is true if either side asks for it. Instances normally
 * come from combine, which avoids wrapping when either side is empty.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.types.Variance;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CompositeTypeSubstitution extends TypeSubstitution {
    public static final Companion Companion = new Companion(null);

    public final TypeSubstitution first;
    public final TypeSubstitution second;

    public CompositeTypeSubstitution(TypeSubstitution first, TypeSubstitution second) {
        this.first = first;
        this.second = second;
    }

    /**
     * The marker argument is ignored; the constructor only delegates to the two-argument one.
     */
    public CompositeTypeSubstitution(TypeSubstitution first, TypeSubstitution second, DefaultConstructorMarker marker) {
        this(first, second);
    }

    public static final TypeSubstitution combine(TypeSubstitution first, TypeSubstitution second) {
        return Companion.combine(first, second);
    }

    @Override
    public boolean isEmpty() {
        // Always false, since combine builds a composite only when neither side is empty.
        return false;
    }

    @Override
    public boolean approximateCapturedTypes() {
        return this.first.approximateCapturedTypes() || this.second.approximateCapturedTypes();
    }

    @Override
    public boolean approximateContravariantCapturedTypes() {
        return this.first.approximateContravariantCapturedTypes() || this.second.approximateContravariantCapturedTypes();
    }
    @Override
    public Annotations filterAnnotations(Annotations annotations) {
        Intrinsics.checkNotNullParameter(annotations, "annotations");
        // Order matters: first filters, then second filters what remains.
        return this.second.filterAnnotations(this.first.filterAnnotations(annotations));
    }

    @Override
    public ValueSpec get(AbstractAnnotatedType abstractAnnotatedType) {
        Intrinsics.checkNotNullParameter(abstractAnnotatedType, "key");
        // A null from first means no entry there, so second is asked; first wins when both have
        // one.
        ValueSpec e = this.first.get(abstractAnnotatedType);
        if (e == null) {
            e = this.second.get(abstractAnnotatedType);
        }
        return e;
    }

    @Override
    public AbstractAnnotatedType prepareTopLevelType(AbstractAnnotatedType abstractAnnotatedType, Variance variance) {
        Intrinsics.checkNotNullParameter(abstractAnnotatedType, "topLevelType");
        Intrinsics.checkNotNullParameter(variance, "position");
        // The first's prepared type is passed to the second at the same variance position.
        return this.second.prepareTopLevelType(this.first.prepareTopLevelType(abstractAnnotatedType, variance), variance);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final TypeSubstitution combine(TypeSubstitution first, TypeSubstitution second) {
            Intrinsics.checkNotNullParameter(first, "first");
            Intrinsics.checkNotNullParameter(second, "second");
            // Empty first returns second unchanged; non-empty first with empty second returns
            // first; both empty returns second. Only two non-empty sides produce a composite.
            return first.isEmpty() ? second : second.isEmpty() ? first : new CompositeTypeSubstitution(first, second, null);
        }
    }

}
