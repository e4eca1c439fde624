package unnamed;

public final class ConcatUtils {
    public static final Annotations concat(Annotations ann1, Annotations ann2) {
        Intrinsics.g(ann1, "first");
        Intrinsics.g(ann2, "second");
        // An empty side is dropped, so only two non-empty sets get wrapped.
        if (ann1.isEmpty()) {
            return ann2;
        }
        if (ann2.isEmpty()) {
            return ann1;
        }
        return new CompositeAnnotations(ann1, ann2);
    }
}
