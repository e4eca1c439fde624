/*
 * Returns the shared immutable empty map; the source argument is never read.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public final class EmptyMaps {
  public static <K, V> Map<K, V> emptyMap(com.applovin.impl.g5 source) {
    return Collections.emptyMap();
  }
}
