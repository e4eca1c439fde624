/*
 * Orders items by sort key. When keys are equal, folders come first, because the Boolean
 * comparison puts the other item's flag first.
 */
package unnamed;

public abstract class SortableItem2 implements Comparable<SortableItem2> {
    public abstract SortKey getSortKey();

    @Override
    public int compareTo(SortableItem2 o) {
        int initial = getSortKey().compareTo(o.getSortKey());
        return initial != 0 ? initial : Boolean.compare(o.isFolder(), isFolder());
    }

    public abstract boolean isFolder();
}
