/*
 * Supplies one shared empty anonymous subclass instance to use as a default placeholder.
 */
package unnamed;

public abstract class AbstractPlaceholder {
    public static final AbstractPlaceholder EMPTY = new AbstractPlaceholder(){};
}
