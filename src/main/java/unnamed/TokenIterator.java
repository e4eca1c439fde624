/*
 * An Iterator over objects that can also return the next element as a string token.
 */
package unnamed;

import java.util.Iterator;

public interface TokenIterator extends Iterator<Object> {
  String nextToken();
  
  @Override
  boolean hasNext();
}
