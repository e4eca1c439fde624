/*
 * IOException subclass whose only constructor takes the detail message.
 */
package unnamed;

import java.io.IOException;

public class IOFailureException extends IOException {
    public IOFailureException(String tag) {
        super(tag);
    }
}
