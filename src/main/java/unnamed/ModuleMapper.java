package unnamed;

import java.util.List;

/**
 * Writes JVM method descriptors and the signatures that key predefined members: a class's internal
 * name, a dot, the method's name and descriptor ("java/util/Collection.size()I").
 */
public final class ModuleMapper {
    public static final ModuleMapper INSTANCE = new ModuleMapper();

    private ModuleMapper() {
    }

    /** name(parameters)return, where a class's internal name becomes L...; and a primitive's letter stays. */
    public final String methodDescriptor(String name, List<String> parameters, String returnType) {
        StringBuilder builder = new StringBuilder(name).append('(');
        for (String parameter : parameters) {
            builder.append(escapeClassName(parameter));
        }
        return builder.append(')').append(escapeClassName(returnType)).toString();
    }

    public final String jvmSignature(String internalName, String jvmDescriptor) {
        return internalName + '.' + jvmDescriptor;
    }

    private static String escapeClassName(String internalName) {
        return internalName.length() > 1 ? 'L' + internalName + ';' : internalName;
    }
}
