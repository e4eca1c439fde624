/*
 * Iterator that also yields map entries through nextElement.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map.Entry;

public interface ElementIterator extends Iterator<Object> {
    @Override
    boolean hasNext();

    Entry nextElement();
}
