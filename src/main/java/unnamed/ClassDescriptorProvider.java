/*
 * Resolves a ClassId to class data in two steps: the finder locates the binary class under the
 * block taken from the resolver's configuration, then the deserialized resolver builds the result
 * from it. A class the finder cannot locate yields null.
 */
package unnamed;

public final class ClassDescriptorProvider implements ClassResolver {
    public final KotlinClassFinder kotlinClassFinder;
    public final DeserializedDescriptorResolver deserializedResolver;

    public ClassDescriptorProvider(
            KotlinClassFinder kotlinClassFinder,
            DeserializedDescriptorResolver deserializedDescriptorResolver
    ) {
        Checks.checkParameter(kotlinClassFinder, "kotlinClassFinder");
        Checks.checkParameter(deserializedDescriptorResolver, "deserializedDescriptorResolver");
        this.kotlinClassFinder = kotlinClassFinder;
        this.deserializedResolver = deserializedDescriptorResolver;
    }

    @Override
    public ClassData resolveClass(ClassId classId) {
        Checks.checkParameter(classId, "classId");

        ProtocolCodec kotlinJvmBinaryClass =
                KotlinClassFinderKt.mapClassId(
                        kotlinClassFinder,
                        classId,
                        BlockUtils.getBlockOrDefault(deserializedResolver.getComponents().getConfiguration())
                );
        // With no binary class for this id, the lookup ends with null and the resolver is never
        // called.
        if (kotlinJvmBinaryClass == null) {
            return null;
        }

        // The located class's frame is checked against the requested id through Checks.areEqual
        // before deserializing.
        Checks.areEqual(kotlinJvmBinaryClass.getFrame(), classId);
        return deserializedResolver.resolveClass(kotlinJvmBinaryClass);
    }
}
