/*
 * SQLException whose cause is attached after construction through initCause, not through a
 * constructor argument.
 */
package unnamed;

import android.database.SQLException;

public class DbException extends SQLException {

    public DbException(String message) {
        super(message);
    }

    public void setCauseSafely(Throwable cause) {
        try {
            // initCause throws if a cause is already set or if the cause is this exception; such
            // failures are logged together with the cause instead of propagating.
            initCause(cause);
        } catch (Throwable t) {
            GreenDaoLog.logError("Could not set initial cause", t);
            GreenDaoLog.logError("Initial cause is:", cause);
        }
    }

    public DbException(String message, Throwable cause) {
        super(message);
        setCauseSafely(cause);
    }
}
