/*
 * Two static helpers inspect a TypeRef's classifier. One returns it, cast to ClassClassifier, when
 * it is of that kind and reports isDenotable as true; otherwise it returns null. The other runs
 * the same test and returns it as a boolean.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ClassifierTypesKt {
    /**
     * Returns the classifier only when it is a ClassClassifier whose isDenotable is true.
     * isDenotableClass(type) equals asDenotableClass(type) != null.
     */
    public static final ClassClassifier asDenotableClass(TypeRef type) {
        // Throws NullPointerException at once for a null type, naming the parameter "<this>".
        Intrinsics.checkNotNullParameter(type, "<this>");
        TypeClassifier classifierDescriptor = type.getClassifier();
        ClassClassifier classifierDescriptor2 = classifierDescriptor instanceof ClassClassifier ? (ClassClassifier) classifierDescriptor : null;
        return (classifierDescriptor2 == null || !classifierDescriptor2.isDenotable()) ? null : classifierDescriptor2;
    }

    public static final boolean isDenotableClass(TypeRef type) {
        Intrinsics.checkNotNullParameter(type, "<this>");
        TypeClassifier classifierDescriptor = type.getClassifier();
        ClassClassifier classDescriptor = classifierDescriptor instanceof ClassClassifier ? (ClassClassifier) classifierDescriptor : null;
        // A classifier of any other type, or a null classifier, gives false.
        return classDescriptor != null && classDescriptor.isDenotable();
    }
}
