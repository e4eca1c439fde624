/*
 * Builds a method signature string by looking up the class's internal name and passing it, with
 * the JVM descriptor, to the mapper.
 */
package unnamed;

public final class MethodDescriptorsKt {
    public static final String getMethodDescriptor(ModuleMapper mapper, ClassDescriptor2 classDescriptor, String jvmDescriptor) {
        String classInternalName = BuiltinSignatures.internalNameOf(classDescriptor);
        return mapper.jvmSignature(classInternalName, jvmDescriptor);
    }
}
