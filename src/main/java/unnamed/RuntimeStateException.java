/*
 * Unchecked Android runtime exception that carries only a message.
 */
package unnamed;

import android.util.AndroidRuntimeException;

public final class RuntimeStateException extends AndroidRuntimeException {
    public RuntimeStateException(String name) {
        super(name);
    }
}
