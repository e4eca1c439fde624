/*
 * Builds a new mutable list of page size choices, from 20 up to 200 in ascending order, on every
 * call.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class PageSizeOptions {
    public static List<Integer> pageSizes() {
        List<Integer> items = new ArrayList<>();
        items.add(0, 20);
        items.add(1, 50);
        items.add(2, 60);
        items.add(3, 70);
        items.add(4, 80);
        items.add(5, 90);
        items.add(6, 100);
        items.add(7, 200);
        return items;
    }
}
