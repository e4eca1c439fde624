/*
 * Gives access to a Kotlin reflection Name.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.name.Name;

public interface Named {
    Name getName();
}
