/*
 * Marker interface over the raw Iterator type that adds no methods.
 */
package unnamed;

import java.util.Iterator;

public interface ObjectIterator extends Iterator {
}
