package unnamed;

import kotlin.reflect.jvm.internal.impl.name.Name;

import java.util.Set;

/**
 * A member scope that knows the names of the classes that it declares.
 */
public interface ClassNameScope extends MemberScope {
    Set<Name> getClassNames();
}
