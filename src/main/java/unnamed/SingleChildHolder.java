/*
 * Tracks one current child plus a set of former children whose changes are still to be dispatched,
 * and ties their retain and release calls to the holder's started state. setChild moves the old
 * child into the set and takes the new one out of it. drawItems dispatches the current child, then
 * each pending one, and then clears the set. startItems and stopItems set the flag and retain or
 * release the current child.
 */
package unnamed;

import java.util.HashSet;

public class SingleChildHolder<E extends RefCountedValue> extends ScopedNode {
    public HashSet<E> children;
    public boolean started;
    public E child;

    public SingleChildHolder(final RefCountedValue parent) {
        super(parent);
        this.children = null;
        this.started = false;
    }

    @Override
    public void drawItems(Frame2 frame) {
        if (this.child != null) {
            this.child.dispatchChanges(frame);
        }
        if (this.children != null && this.children.size() > 0) {
            for (final E value : this.children) {
                value.dispatchChanges(frame);
            }
            // Pending children are dispatched once and then dropped, while the current child is
            // dispatched on every draw.
            this.children.clear();
        }
    }

    @Override
    public void startItems() {
        this.started = true;
        if (this.child != null) {
            this.child.retain();
        }
    }

    @Override
    public void stopItems() {
        this.started = false;
        if (this.child != null) {
            this.child.release();
        }
    }

    public final void removeChild(final E value) {
        if (this.children != null) {
            this.children.remove(value);
        }
        if (this.started) {
            // While started, the incoming child is retained here, because startItems retained only
            // the child that was current at that time.
            value.retain();
        }
    }

    public E getChild() {
        return this.child;
    }

    public final void addChild(final E value) {
        // Only values whose value field is non-null are kept for dispatch; the release below
        // applies either way.
        if (value.value != null) {
            if (this.children == null) {
                this.children = new HashSet<E>();
            }
            this.children.add(value);
        }
        if (this.started) {
            // While started, the outgoing child is released here, matching the retain it got in
            // removeChild or startItems.
            value.release();
        }
    }

    public void setChild(final E child) {
        // Setting the same child again does nothing, so no extra retain or release occurs.
        if (this.child != child) {
            if (this.child != null) {
                this.addChild(this.child);
            }
            this.child = child;
            if (child != null) {
                this.removeChild(child);
            }
        }
    }
}
