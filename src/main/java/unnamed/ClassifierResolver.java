/*
 * Declares lookups of class descriptors: one by ClassId, all descriptors under an FqName, and a
 * presence check by package name and simple name.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.name.FqName;

import kotlin.reflect.jvm.internal.impl.name.Name;

import java.util.Collection;
import kotlin.reflect.jvm.internal.impl.name.ClassId;

public interface ClassifierResolver {
    ClassDescriptor2 resolve(ClassId classId);

    Collection<ClassDescriptor2> resolveAll(FqName fqName);

    boolean contains(FqName packageName, Name name);
}
