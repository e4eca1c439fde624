package unnamed;

/**
 * Both methods return null when the finder returns no result, and otherwise return that result's
 * a().
 */
public final class jc5 {
    public static final ProtocolCodec mapClassId(KotlinClassFinder kotlinClassFinder, ClassId classId, JvmMetadataVersion jvmMetadataVersion) {
        Intrinsics.g(kotlinClassFinder, "<this>");
        Intrinsics.g(classId, "classId");
        Intrinsics.g(jvmMetadataVersion, "jvmMetadataVersion");
        KotlinClassFinder.a result = kotlinClassFinder.c(classId, jvmMetadataVersion);
        return result != null ? result.a() : null;
    }

    public static final ProtocolCodec mapJavaClass(KotlinClassFinder kotlinClassFinder, JavaClass javaClass, JvmMetadataVersion jvmMetadataVersion) {
        Intrinsics.g(kotlinClassFinder, "<this>");
        Intrinsics.g(javaClass, "javaClass");
        Intrinsics.g(jvmMetadataVersion, "jvmMetadataVersion");
        KotlinClassFinder.a result = kotlinClassFinder.b(javaClass, jvmMetadataVersion);
        return result != null ? result.a() : null;
    }
}
