package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Works on an el2 handle held in an AtomicReference, as DisposableHelper does for Disposable;
 * DISPOSED marks a reference that was disposed. setOnce sets once, replace replaces, dispose disposes and isDisposed tells
 * whether a handle is the DISPOSED mark.
 */
public enum HandleHelper implements el2 {
    DISPOSED;

    @Override
    public void dispose() {
    }

    @Override
    public boolean b() {
        return true;
    }

    public static boolean isDisposed(el2 handle) {
        return handle == DISPOSED;
    }

    /** Sets handle when the reference is empty; else disposes handle and returns false. */
    public static boolean setOnce(AtomicReference<el2> field, el2 handle) {
        ObjectHelper.requireNonNull(handle, "d is null");
        if (!field.compareAndSet(null, handle)) {
            handle.dispose();
            if (field.get() != DISPOSED) {
                DisposableHelper.reportDisposableSet();
            }
            return false;
        }
        return true;
    }

    /** Sets handle without disposing the previous one; disposes handle when the reference was disposed. */
    public static boolean replace(AtomicReference<el2> field, el2 handle) {
        for (;;) {
            el2 current = field.get();
            if (current == DISPOSED) {
                if (handle != null) {
                    handle.dispose();
                }
                return false;
            }
            if (field.compareAndSet(current, handle)) {
                return true;
            }
        }
    }

    public static boolean dispose(AtomicReference<el2> field) {
        el2 current = field.get();
        if (current != DISPOSED) {
            current = field.getAndSet(DISPOSED);
            if (current != DISPOSED) {
                if (current != null) {
                    current.dispose();
                }
                return true;
            }
        }
        return false;
    }
}
