package unnamed;

/**
 * The AppendOnlyLinkedArrayList of the serializing observers, which also replays to an Observer.
 */
public final class AppendOnlyQueue<T> extends AppendOnlyLinkedArrayList<T> {
    public AppendOnlyQueue(int capacity) {
        super(capacity);
    }

    /** Replays the notifications to observer; true when a terminal one was among them. */
    public <U> boolean drainTo(Observer<? super U> observer) {
        Object[] a = head;
        final int c = capacity;
        while (a != null) {
            for (int i = 0; i < c; i++) {
                Object o = a[i];
                if (o == null) {
                    break;
                }
                if (NotificationLite.acceptFull(o, observer)) {
                    return true;
                }
            }
            a = (Object[]) a[c];
        }
        return false;
    }
}
