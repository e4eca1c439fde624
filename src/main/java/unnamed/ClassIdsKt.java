/*
 * Turns a ClassId into a Java-style name: dots in the short class name become '$', and the package
 * is prefixed unless it is the root, so package a.b with short name C gives "a.b.C".
 */
package unnamed;
import kotlin.jvm.internal.Intrinsics;

public final class ClassIdsKt {
    public static final String asJavaName(ClassId classId) {
        return toJavaName(classId);
    }

    public static final String toJavaName(ClassId classId) {
        String asString = classId.getShortClassName().asString();
        Intrinsics.checkNotNullExpressionValue(asString, "asString(...)");
        String relativeName = StringUtils2.replace(asString, '.', '$', false, 4, null);
        if (!classId.getPackageFqName().isRoot()) {
            return classId.getPackageFqName() + "." + relativeName;
        }
        return relativeName;
    }
}
