/*
 * Holds one current RefCountedValue and a set of replaced values that still need a change
 * dispatch. set retains the new value and releases the old one, parking the old one as pending if
 * it still holds something. flush dispatches changes for the current value and then for each
 * pending one, and then empties the set.
 */
package unnamed;

import java.util.HashSet;

public class ManagedRefSlot<E extends RefCountedValue> {

    public E current;

    public HashSet<E> pending;

    public ManagedRefSlot() {

        pending = null;
    }

    public final void detach(final E value) {
        if (pending != null) {
            pending.remove(value);
        }
        value.retain();
    }

    public E get() {
        return current;
    }

    public final void attach(final E value) {
        // Only values that still hold something need a later dispatch.
        if (value.value != null) {
            if (pending == null) {
                pending = new HashSet<>();
            }
            pending.add(value);
        }
        value.release();
    }

    public void flush(Frame2 frame) {
        if (current != null) current.dispatchChanges(frame);
        if (pending != null && pending.size() > 0) {
            for (RefCountedValue value : pending) {
                value.dispatchChanges(frame);
            }
            pending.clear();
        }
    }

    public void set(E ref) {
        // Setting the same value again does nothing, so it is not retained twice.
        if (current != ref) {

            if (current != null)
                attach(current);

            current = ref;
            // Removing the new value from pending keeps flush from dispatching it both as current
            // and as pending.
            detach(ref);
        }
    }
}
