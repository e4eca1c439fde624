package unnamed;

import kotlin.reflect.jvm.internal.impl.name.Name;

import java.util.Collection;

/**
 * Finds class descriptors by id or name, and tests whether a name exists in a package.
 */
public interface ClassifierResolver {
    ClassDescriptor2 resolve(p21 classId);

    Collection<ClassDescriptor2> resolveAll(yp3 fqName);

    boolean contains(yp3 packageName, Name name);
}
