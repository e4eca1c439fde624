package unnamed;

import java.util.List;

/**
 * Strict type equality: the same constructor, nullability and arguments, each argument with the
 * same projection and, unless it is a star, a strictly equal type.
 */
public final class TypeEquality {
    public static final TypeEquality INSTANCE = new TypeEquality();

    private TypeEquality() {
    }

    public final boolean areEqual(BaseBuilder a, BaseBuilder b) {
        if (a == b) {
            return true;
        }
        if (a.isMarkedNullable() != b.isMarkedNullable() || !a.getConstructor().equals(b.getConstructor())) {
            return false;
        }
        List<ValueSpec> first = a.getArguments();
        List<ValueSpec> second = b.getArguments();
        if (first.size() != second.size()) {
            return false;
        }
        for (int i = 0; i < first.size(); i++) {
            ValueSpec x = first.get(i);
            ValueSpec y = second.get(i);
            if (x.isValid() != y.isValid()) {
                return false;
            }
            if (!x.isValid() && (x.getValue() != y.getValue()
                    || !areEqual(x.getType().unwrap(), y.getType().unwrap()))) {
                return false;
            }
        }
        return true;
    }
}
