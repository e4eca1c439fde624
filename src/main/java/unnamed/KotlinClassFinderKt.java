/*
 * Static helpers that look up a class through a KotlinClassFinder under a given metadata version.
 * One looks up a ClassId through findPackagePart, the other a ClassDescriptor through
 * findKotlinClass.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * Both methods return null when the finder returns no result, and otherwise return that result's
 * kotlinJvmBinaryClassOrNull().
 */
public final class KotlinClassFinderKt {
    public static final ProtocolCodec mapClassId(KotlinClassFinder kotlinClassFinder, ClassId classId, MetadataVersion jvmMetadataVersion) {
        // Each argument is checked by Intrinsics.checkNotNullParameter, which throws and names the
        // argument. The finder is reported as "<this>", the name Kotlin uses for an extension
        // receiver.
        Intrinsics.checkNotNullParameter(kotlinClassFinder, "<this>");
        Intrinsics.checkNotNullParameter(classId, "classId");
        Intrinsics.checkNotNullParameter(jvmMetadataVersion, "jvmMetadataVersion");
        KotlinClassFinder.LookupResult result = kotlinClassFinder.findPackagePart(classId, jvmMetadataVersion);
        return result != null ? result.kotlinJvmBinaryClassOrNull() : null;
    }

    public static final ProtocolCodec mapJavaClass(KotlinClassFinder kotlinClassFinder, ClassDescriptor javaClass, MetadataVersion jvmMetadataVersion) {
        Intrinsics.checkNotNullParameter(kotlinClassFinder, "<this>");
        Intrinsics.checkNotNullParameter(javaClass, "javaClass");
        Intrinsics.checkNotNullParameter(jvmMetadataVersion, "jvmMetadataVersion");
        KotlinClassFinder.LookupResult result = kotlinClassFinder.findKotlinClass(javaClass, jvmMetadataVersion);
        return result != null ? result.kotlinJvmBinaryClassOrNull() : null;
    }
}
