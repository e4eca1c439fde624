/*
 * Iterator over objects that also yields RecordId values through nextNode.
 */
package unnamed;

import java.util.Iterator;

public interface ObjectIterator2 extends Iterator<Object> {
    @Override
    boolean hasNext();
    RecordId nextNode();
}
