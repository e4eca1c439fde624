/*
 * Keeps a value whose existence follows a reference count. The first retain starts the children
 * and the last release stops them. dispatchChanges brings the consumer in line with the count. It
 * disposes the value when nothing holds it, creates it through transform(null) when it is held but
 * absent, and rebuilds it through transform when it is dirty. It then passes the same consumer to
 * every child. transform returns its input unchanged unless a subclass overrides it.
 */
package unnamed;

public class RefCountedValue<T> {
    public T value;
    public int refCount = 0;
    public ScopedNode[] children;
    public boolean dirty;

    public RefCountedValue() {
        this(null);
    }

    public RefCountedValue(T defaultValue) {
        this.dirty = false;
        this.children = null;
        this.value = defaultValue;
    }

    public void retain() {
        // Only the step from 0 to 1 starts the children. For example, two retains call startItems
        // once.
        if (++refCount == 1) {
            ScopedNode[] scopedNodeArr = this.children;
            if (scopedNodeArr != null) {
                for (ScopedNode node : scopedNodeArr) {
                    node.startItems();
                }
            }
        }
    }

    public void release() {
        // Only the step from 1 to 0 stops the children.
        if (--refCount == 0) {
            ScopedNode[] scopedNodeArr = this.children;
            if (scopedNodeArr != null) {
                for (ScopedNode node : scopedNodeArr) {
                    node.stopItems();
                }
            }
        }
    }

    public void markDirty() {
        this.dirty = true;
    }

    public void dispatchChanges(Frame2 consumer) {
        T value;
        // At zero references an existing value is disposed and dropped, and the dirty flag is not
        // checked.
        if (refCount == 0 && (value = this.value) != null) {
            consumer.dispose(value);
            this.value = null;
        } else if (refCount != 0) {
            // No current value yet: create one
            if (this.value == null) {
                T k = transform(null);
                this.value = k;
                consumer.update(k);
            // Check if current value is set and object is dirty => object has been modified
            } else if (dirty) {
                T k = transform(this.value);
                this.value = k;
                consumer.update(k);
            }
        }
        // Cleared on every pass, so a markDirty made while nothing holds the value is discarded.
        dirty = false;
        ScopedNode[] scopedNodeArr = this.children;
        if (scopedNodeArr != null) {
            // Children are drawn after this node's own value has been dealt with.
            for (ScopedNode scopedNodeArr2 : scopedNodeArr) {
                scopedNodeArr2.drawItems(consumer);
            }
        }
    }

    public T transform(T t) {
        return t;
    }
}
