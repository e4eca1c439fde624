package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Gathers the errors of several inner sources until terminate takes them all out at once.
 */
public final class ErrorCollector extends AtomicReference<Throwable> {

    /** Adds an error; false once terminated. */
    public boolean add(Throwable t) {
        return ExceptionHelper.addThrowable(this, t);
    }

    /** Takes out the errors gathered so far and refuses any further ones. */
    public Throwable terminate() {
        return ExceptionHelper.terminate(this);
    }
}
