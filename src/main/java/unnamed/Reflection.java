package unnamed;

import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.reflect.KCallable;
import kotlin.reflect.KClass;
import kotlin.reflect.KDeclarationContainer;

/**
 * The app's own reflection entry for its property references: property0 gives the reflected property that a
 * reference of no arguments names (its owner, bound receiver, name and getter signature), through Kotlin's reflection.
 */
public final class Reflection {
    private Reflection() {
    }

    public static KCallable property0(ReflectiveProperty property) {
        KDeclarationContainer owner = property.getOwner();
        Class<?> ownerClass = ((ClassBasedDeclarationContainer) owner).getJClass();
        // A class's member has flags 0; a top-level property's owner is its file's package (flag 1).
        return kotlin.jvm.internal.Reflection.property0(new PropertyReference0Impl(property.getBoundReceiver(), ownerClass,
                property.getName(), property.getSignature(), owner instanceof KClass ? 0 : 1));
    }
}
