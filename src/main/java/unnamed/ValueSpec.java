/*
 * ValueProvider2 extension exposing a type, a validity flag, a Variance value and a config-derived
 * ValueSpec.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.types.Variance;

public interface ValueSpec extends ValueProvider2 {

    AbstractAnnotatedType getType();

    boolean isValid();

    ValueSpec withConfig(ConfigSource configSource);

    Variance getValue();
}
