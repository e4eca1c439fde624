/*
 * Contract for a resource that can be disposed and asked whether it already is.
 */
package unnamed;

public interface Disposable {

    boolean isDisposed();

    void dispose();
}
