/*
 * Computes a long length value for an HTTP message in a context.
 */
package unnamed;

public interface LengthProvider {
  long computeLength(HttpMessage message, HttpContext context);
}
