package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.name.ClassId;

/**
 * Finds a module's class by its class id (the unsigned constants look up UByte, UShort, UInt and
 * ULong so).
 */
public final class DescriptorResolver {
    private DescriptorResolver() {
    }

    /** The class that the package view of the id's package holds under its name, or null. */
    public static ClassDescriptor2 findClass(TreeNode2 module, ClassId classId) {
        Intrinsics.checkNotNullParameter(module, "module");
        TypedItem3 classifier = module.getSymbol(classId.getPackageFqName()).getMemberScope()
                .getContributedClassifier(classId.getShortClassName());
        return classifier instanceof ClassDescriptor2 ? (ClassDescriptor2) classifier : null;
    }
}
