package unnamed;

import java.util.Arrays;

/**
 * The order in which a list draws its child views: their indices, sorted by the list's comparator.
 * The list only ever adds child views (it hides and rebinds them instead of removing them), so the
 * order grows by one index for each view added.
 */
public final class ViewRecycler {
    public int[] order = new int[0];
    public int size;

    /**
     * Makes room for the view about to be added after the given number of children; it is drawn
     * last until the next sort.
     */
    public void ensureCapacity(int childCount) {
        if (order.length <= childCount) {
            order = Arrays.copyOf(order, Math.max(childCount + 1, order.length * 2));
        }
        for (int i = size; i <= childCount; i++) {
            order[i] = i;
        }
        size = Math.max(size, childCount + 1);
    }

    /**
     * Sorts the child indices with comparator, a stable insertion sort, since the order changes
     * little between layouts.
     */
    public void sortChildren(ValueComputer comparator) {
        for (int i = 1; i < size; i++) {
            int index = order[i];
            int j = i - 1;
            while (j >= 0 && comparator.computeValue(order[j], index) > 0) {
                order[j + 1] = order[j];
                j--;
            }
            order[j + 1] = index;
        }
    }

    /** The child index drawn at the given drawing position. */
    public int drawingIndex(int position) {
        return order[position];
    }
}
