/*
 * One-method contract for anything that exposes a Kotlin Name.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.name.Name;

public interface NamedItem2 {
    public Name getName();
}
