/*
 * ArrayList of ValueProvider2 whose Object-typed contains, indexOf, lastIndexOf and remove first
 * check the argument's type. For any other type they return false or -1; otherwise they delegate
 * to the typed methods, which call the ArrayList implementation.
 */
package unnamed;

import java.util.ArrayList;

public final class ElementList extends ArrayList<ValueProvider2> implements CollectionMarker {
    public ElementList(int elementCount) {
        super(elementCount);
    }

    public boolean containsElement(ValueProvider2 element) {
        return super.contains(element);
    }

    @Override
    public final boolean contains(Object obj) {
        if (!(obj instanceof ValueProvider2)) {
            return false;
        }
        return containsElement((ValueProvider2) obj);
    }

    /**
     * This must call super.size, not size, because size calls count and would recurse without end.
     */
    public int count() {
        return super.size();
    }

    public int indexOfElement(ValueProvider2 element) {
        return super.indexOf(element);
    }

    public int lastIndexOfElement(ValueProvider2 element) {
        return super.lastIndexOf(element);
    }

    /**
     * Like ArrayList.remove, this removes only the first equal element.
     */
    public boolean removeElement(ValueProvider2 element) {
        return super.remove(element);
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof ValueProvider2)) {
            return -1;
        }
        return indexOfElement((ValueProvider2) obj);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof ValueProvider2)) {
            return -1;
        }
        return lastIndexOfElement((ValueProvider2) obj);
    }

    @Override
    public final boolean remove(Object obj) {
        if (!(obj instanceof ValueProvider2)) {
            return false;
        }
        return removeElement((ValueProvider2) obj);
    }

    @Override
    public final int size() {
        return count();
    }
}
