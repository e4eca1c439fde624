package unnamed;

/**
 * A list that only grows, in linked arrays of a fixed capacity; accept replays its notifications
 * to a subscriber until a terminal one.
 */
public class AppendOnlyLinkedArrayList<T> {
    final int capacity;

    final Object[] head;

    Object[] tail;

    int offset;

    public AppendOnlyLinkedArrayList(int capacity) {
        this.capacity = capacity;
        this.head = new Object[capacity + 1];
        this.tail = head;
    }

    public void add(T value) {
        final int c = capacity;
        int o = offset;
        if (o == c) {
            Object[] next = new Object[c + 1];
            tail[c] = next;
            tail = next;
            o = 0;
        }
        tail[o] = value;
        offset = o + 1;
    }

    /** Replaces the first element. */
    public void setFirst(T value) {
        head[0] = value;
    }

    /** Replays the notifications to s; true when a terminal one was among them. */
    public <U> boolean accept(ResultObserver<? super U> s) {
        Object[] a = head;
        final int c = capacity;
        while (a != null) {
            for (int i = 0; i < c; i++) {
                Object o = a[i];
                if (o == null) {
                    break;
                }
                if (NotificationLite.acceptFull(o, s)) {
                    return true;
                }
            }
            a = (Object[]) a[c];
        }
        return false;
    }
}
