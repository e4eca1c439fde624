/*
 * Describes a class declaration through accessors alone: where it sits, what it extends and nests,
 * its members grouped by kind, its type parameters and its modifier flags.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.name.FqName;

import java.util.Collection;

public interface ClassDescriptor extends Declaration2, ContainingScope, TypeParameterized {

    ScopeDescriptor getContainingScope();

    Collection<MemberDescriptor> getNestedClasses();

    /**
     * The companion object is given as a qualified name, not as a descriptor.
     */
    FqName getCompanionObject();

    ClassDescriptor getSuperclass();

    Collection<TypedItem3> getProperties();

    Collection<EntryCollection> getConstructors();

    Collection<PropertyDescriptor> getFields();

    Collection<MethodDescriptor> getMethods();

    boolean isEnum();

    boolean isInterface();

    boolean isAbstract2();

    boolean isFinal2();

    boolean isSealed();

    boolean isData();

    Collection<Name> getTypeParameters2();

    Collection<MemberDescriptor> getSealedSubclasses();

}
