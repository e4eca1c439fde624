package unnamed;

import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor;

/**
 * A definitely-not-null type (T & Any): a type parameter's type, whose values may be null whatever its mark, narrowed
 * to the values that are not null. Companion.create makes one where that means something, else gives null.
 */
public final class NotNullTypeFactory extends DelegatingTypeBase {
    public static final Companion Companion = new Companion();

    public final boolean useCorrectedNullabilityForTypeParameters;

    private NotNullTypeFactory(BooleanType original, boolean useCorrectedNullabilityForTypeParameters) {
        super(original);
        this.useCorrectedNullabilityForTypeParameters = useCorrectedNullabilityForTypeParameters;
    }

    @Override
    public NotNullTypeFactory wrap(BooleanType delegate) {
        return new NotNullTypeFactory(delegate, useCorrectedNullabilityForTypeParameters);
    }

    @Override
    public boolean isMarkedNullable() {
        return false;
    }

    /** Not null: this type; nullable: the type parameter's own type, marked nullable. */
    @Override
    public BooleanType withNullability(boolean nullable) {
        return nullable ? delegate.withNullability(true) : this;
    }

    @Override
    public String toString() {
        return delegate + " & Any";
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The type made definitely not null: itself when it is one, null when its values can't be null anyway (not a
         * type parameter's type) unless avoidCheckingActualTypeNullability, or a flexible type's lower bound made so.
         */
        public NotNullTypeFactory create(BaseBuilder type, boolean useCorrectedNullabilityForTypeParameters, boolean avoidCheckingActualTypeNullability) {
            if (type instanceof NotNullTypeFactory) {
                return (NotNullTypeFactory) type;
            }
            if (!avoidCheckingActualTypeNullability && !isTypeParameterType(type)) {
                return null;
            }
            BooleanType lower = type instanceof FlexibleRange ? ((FlexibleRange) type).getLowerBound() : type instanceof BooleanType ? (BooleanType) type : null;
            return lower == null ? null : new NotNullTypeFactory(lower.withNullability(false), useCorrectedNullabilityForTypeParameters);
        }

        /** Mask bits 1 and 2 (the second and third arguments defaulted) leave those at false. */
        public static NotNullTypeFactory create$default(Companion companion, BaseBuilder type, boolean useCorrectedNullabilityForTypeParameters, boolean avoidCheckingActualTypeNullability, int mask, Object marker) {
            if ((mask & 2) != 0) {
                useCorrectedNullabilityForTypeParameters = false;
            }
            if ((mask & 4) != 0) {
                avoidCheckingActualTypeNullability = false;
            }
            return companion.create(type, useCorrectedNullabilityForTypeParameters, avoidCheckingActualTypeNullability);
        }

        private static boolean isTypeParameterType(BaseBuilder type) {
            BaseBuilder lower = type instanceof FlexibleRange ? ((FlexibleRange) type).getLowerBound() : type;
            TypeConstructor constructor = lower.getConstructor();
            Object declaration = constructor instanceof TypeConstructorModel ? ((TypeConstructorModel) constructor).getDeclarationDescriptor() : null;
            return declaration instanceof JavaType || declaration instanceof TypeParameterDescriptor;
        }
    }
}
