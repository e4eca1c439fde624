/*
 * Turns a value of one type into another and may throw IOException.
 */
package unnamed;

import java.io.IOException;

public interface Converter<T, C> {
  C create(T t) throws IOException;
}
