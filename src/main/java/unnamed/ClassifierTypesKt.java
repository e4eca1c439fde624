package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ClassifierTypesKt {
    /**
     * Returns the classifier only when it is a yt1 whose B0 is true. isDenotableClass(type) equals
     * asDenotableClass(type) != null.
     */
    public static final yt1 asDenotableClass(TypeRef type) {
        Intrinsics.checkNotNullParameter(type, "<this>");
        TypeClassifier classifierDescriptor = type.getClassifier();
        yt1 classifierDescriptor2 = classifierDescriptor instanceof yt1 ? (yt1) classifierDescriptor : null;
        return (classifierDescriptor2 == null || !classifierDescriptor2.B0()) ? null : classifierDescriptor2;
    }

    public static final boolean isDenotableClass(TypeRef type) {
        Intrinsics.checkNotNullParameter(type, "<this>");
        TypeClassifier classifierDescriptor = type.getClassifier();
        yt1 classDescriptor = classifierDescriptor instanceof yt1 ? (yt1) classifierDescriptor : null;
        return classDescriptor != null && classDescriptor.B0();
    }
}
