/*
 * Its three constructors pass an optional message and cause straight to AppException3.
 */
package unnamed;

public class PickerException extends AppException3 {
    public PickerException() {
    }

    public PickerException(String message) {
        super(message);
    }

    public PickerException(String message, Throwable cause) {
        super(message, cause);
    }
}
