/*
 * Declares a descriptor that is also a ConfigReader and Annotated3, exposing a qualified name,
 * members chosen by a Name predicate, and its subclasses.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.name.FqName;

import java.util.Collection;
import kotlin.jvm.functions.Function1;

public interface ClassDescriptor3 extends ConfigReader, Annotated3 {
    FqName getDefaultType();
    Collection<ClassDescriptor> getFilteredMembers(Function1<? super Name, Boolean> nameFilter);
    Collection<ClassDescriptor3> getSubclasses();
}
