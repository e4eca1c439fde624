/*
 * Lets objects carry an integer order and supplies a shared comparator that sorts them by that
 * order, lowest first.
 */
package unnamed;

import java.util.Comparator;

public interface Orderable {
    void setOrder(int order);

    int getOrder();

    Comparator<? super Orderable> comparator = new Comparator<Orderable>() {
        @Override
        public int compare(Orderable o1, Orderable o2) {
            int p1 = o1.getOrder();
            int p2 = o2.getOrder();
            // Compares rather than subtracts, so extreme values such as Integer.MIN_VALUE and
            // Integer.MAX_VALUE still order correctly.
            return p1 < p2 ? -1 : p1 == p2 ? 0 : 1;
        }
    };
}
