package unnamed;

import kotlin.reflect.jvm.internal.impl.name.FqName;

import java.util.Collection;

/**
 * Walks the descriptor tree: a type's or an annotation's class, and a class's name from its containing
 * declarations.
 */
public final class ChildrenUtils {
    private ChildrenUtils() {
    }

    /** A node's neighbours in a walk of the overridden members (ChildrenProvider2): what it overrides. */
    public static Collection<TreeNode> getChildren(TreeNode node) {
        return node.getOverriddenDescriptors();
    }

    /** A member's neighbours in a walk of the overridden members (ChildrenProvider): what it overrides. */
    public static Collection<? extends ClassifierDescriptor> childrenOf(ClassifierDescriptor descriptor) {
        return descriptor.getOverriddenDescriptors();
    }

    /**
     * What the member overrides; when recursive, also what those override, down the whole chain (each member once,
     * nearest first).
     */
    public static Collection<? extends ClassifierDescriptor> childrenOf(boolean recursive, ClassifierDescriptor descriptor) {
        if (!recursive) {
            return childrenOf(descriptor);
        }
        java.util.LinkedHashSet<ClassifierDescriptor> all = new java.util.LinkedHashSet<>(descriptor.getOverriddenDescriptors());
        java.util.ArrayDeque<ClassifierDescriptor> next = new java.util.ArrayDeque<>(all);
        while (!next.isEmpty()) {
            for (ClassifierDescriptor overridden : next.poll().getOverriddenDescriptors()) {
                if (all.add(overridden)) {
                    next.add(overridden);
                }
            }
        }
        return all;
    }

    /** The class that the annotation's type is built from, or null when it is no class. */
    public static ClassDescriptor2 getAnnotationClass(AnnotationDescriptor annotation) {
        return getClassOf(annotation.getType());
    }

    /** The class that the type is built from, or null when it is no class (a type parameter). */
    public static ClassDescriptor2 getClassOf(AbstractAnnotatedType type) {
        TypeConstructor constructor = type.getConstructor();
        Object declaration = constructor instanceof TypeConstructorModel ? ((TypeConstructorModel) constructor).getDeclarationDescriptor() : null;
        return declaration instanceof ClassDescriptor2 ? (ClassDescriptor2) declaration : null;
    }

    /** The class's qualified name, or null when it is declared inside no package (a local class). */
    public static FqName getFqName(ClassDescriptor2 descriptor) {
        return fqNameOf(descriptor.getSource());
    }

    /** The declaration's qualified name from its containing declarations, or null when it is local. */
    public static FqName getFqName(VisitableNode2 declaration) {
        return fqNameOf(declaration);
    }

    /** Whether the declaration is local: declared inside no package, so that it has no qualified name. */
    public static boolean isLocal(VisitableNode2 declaration) {
        return fqNameOf(declaration) == null;
    }

    private static FqName fqNameOf(VisitableNode2 declaration) {
        if (declaration instanceof PackageFragmentHolder) {
            return ((PackageFragmentHolder) declaration).getFqName();
        }
        if (!(declaration instanceof Identifiable2)) {
            return null;
        }
        FqName container = fqNameOf(((Identifiable2) declaration).getContext());
        return container == null ? null : container.child(declaration.getName());
    }
}
