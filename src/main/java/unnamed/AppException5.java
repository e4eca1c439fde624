/*
 * PickerException subtype with a message-only constructor and a message-plus-cause constructor.
 */
package unnamed;

public class AppException5 extends PickerException {

    public AppException5(String msg) {
        super(msg);
    }

    public AppException5(String msg, Throwable cause) {
        super(msg, cause);
    }
}
