package unnamed;

/**
 * Both methods return null when the finder returns no result, and otherwise return that result's
 * kotlinJvmBinaryClassOrNull().
 */
public final class KotlinClassFinderKt {
    public static final ProtocolCodec mapClassId(KotlinClassFinder kotlinClassFinder, ClassId classId, MetadataVersion jvmMetadataVersion) {
        Intrinsics.g(kotlinClassFinder, "<this>");
        Intrinsics.g(classId, "classId");
        Intrinsics.g(jvmMetadataVersion, "jvmMetadataVersion");
        KotlinClassFinder.LookupResult result = kotlinClassFinder.findPackagePart(classId, jvmMetadataVersion);
        return result != null ? result.kotlinJvmBinaryClassOrNull() : null;
    }

    public static final ProtocolCodec mapJavaClass(KotlinClassFinder kotlinClassFinder, ClassDescriptor javaClass, MetadataVersion jvmMetadataVersion) {
        Intrinsics.g(kotlinClassFinder, "<this>");
        Intrinsics.g(javaClass, "javaClass");
        Intrinsics.g(jvmMetadataVersion, "jvmMetadataVersion");
        KotlinClassFinder.LookupResult result = kotlinClassFinder.findKotlinClass(javaClass, jvmMetadataVersion);
        return result != null ? result.kotlinJvmBinaryClassOrNull() : null;
    }
}
