/*
 * Static helper that returns the values view of the given BiMap.
 */
package unnamed;

import com.google.common.collect.BiMap;

import java.util.Collection;

public final class BiMaps {

    public static Collection valuesOf(BiMap biMap)
    {
        return biMap.values();
    }
}
