/*
 * Declares an ID-bearing group that exposes its member items.
 */
package unnamed;

import java.util.Collection;

public interface ItemGroup<I> {

    long getId();

    Collection<I> getItems();

}
