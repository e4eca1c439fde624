/*
 * Combines Frame2 with Closeable, so implementers can be closed, for example in
 * try-with-resources.
 */
package unnamed;

import java.io.Closeable;

public interface ManagedResource extends Frame2, Closeable {}
