/*
 * Extends Annotated3 with a single accessor for a Kotlin reflection Name.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.name.Name;

public interface NamedItem extends Annotated3 {
    Name getName();
}
