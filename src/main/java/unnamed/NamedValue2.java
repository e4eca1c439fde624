/*
 * Coded exception that also records an ErrorKind alongside the code and message.
 */
package unnamed;

public class NamedValue2 extends CodedException {

    public final ErrorKind kind;

    public NamedValue2(String code, String message, ErrorKind kind) {
        super(code, message);
        this.kind = kind;
    }

}
