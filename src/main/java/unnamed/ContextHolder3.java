/*
 * Holds one context provider in a public final field that is fixed at construction.
 */
package unnamed;

public class ContextHolder3 {
    public final ContextProvider delegate;

    public ContextHolder3(ContextProvider delegate) {
        this.delegate = delegate;
    }
}
