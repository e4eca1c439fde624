package unnamed;

/**
 * Maps a class id to the compiled class that a class finder finds for it.
 */
public final class JvmClassMappingKt {
    private JvmClassMappingKt() {
    }

    /** The class file of the id, or null when the finder finds none or only its bytes. */
    public static ProtocolCodec mapClassId(KotlinClassFinder finder, ClassId classId, MetadataVersion metadataVersion) {
        Intrinsics.g(finder, "<this>");
        Intrinsics.g(classId, "classId");
        KotlinClassFinder.LookupResult result = finder.findPackagePart(classId, metadataVersion);
        return result != null ? result.kotlinJvmBinaryClassOrNull() : null;
    }
}
