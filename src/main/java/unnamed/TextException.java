/*
 * Message-only exception that passes its text to AppException3.
 */
package unnamed;

public class TextException extends AppException3 {
    public TextException(String message) {
        super(message);
    }
}
