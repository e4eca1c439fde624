package unnamed;

import java.util.List;

/**
 * Joins a lower and an upper bound into one type: the flexible type between them, or the bound itself where both
 * are the same.
 */
public final class TypeMerger {
    private TypeMerger() {
    }

    public static BaseBuilder merge(BaseBuilder lowerBound, BaseBuilder upperBound) {
        BooleanType lower = TypeNormalizer.normalize(lowerBound);
        BooleanType upper = TypeNormalizer.normalize(upperBound);
        return lower.equals(upper) ? lower : new Flexible(lower, upper);
    }

    /** A flexible type: it answers with its lower bound's parts. */
    public static final class Flexible extends FlexibleRange {
        private final BooleanType lowerBound;
        private final BooleanType upperBound;

        Flexible(BooleanType lowerBound, BooleanType upperBound) {
            this.lowerBound = lowerBound;
            this.upperBound = upperBound;
        }

        @Override
        public BooleanType getLowerBound() {
            return lowerBound;
        }

        @Override
        public BooleanType getUpperBound() {
            return upperBound;
        }

        @Override
        public List<ValueSpec> getArguments() {
            return lowerBound.getArguments();
        }

        @Override
        public AttributeMap getAttributes() {
            return lowerBound.getAttributes();
        }

        @Override
        public TypeConstructor getConstructor() {
            return lowerBound.getConstructor();
        }

        @Override
        public boolean isMarkedNullable() {
            return lowerBound.isMarkedNullable();
        }

        @Override
        public MemberScope getMemberScope() {
            return lowerBound.getMemberScope();
        }

        @Override
        public AbstractAnnotatedType refine(ConfigSource refiner) {
            return this;
        }

        @Override
        public BaseBuilder unwrap() {
            return this;
        }

        /** Both bounds take that nullability. */
        @Override
        public BaseBuilder setAutoHide(boolean nullable) {
            return merge(lowerBound.withNullability(nullable), upperBound.withNullability(nullable));
        }

        @Override
        public BaseBuilder setStyle(AttributeMap style) {
            return merge(lowerBound.setStyle(style), upperBound.setStyle(style));
        }

        @Override
        public BaseBuilder setTransition(ConfigSource refiner) {
            return this;
        }

        @Override
        public String toString() {
            return "(" + lowerBound + ".." + upperBound + ")";
        }
    }
}
