/*
 * Checked exception that keeps an integer code and the original text, and folds both into the
 * standard message as "code=<n> message=<text>".
 */
package unnamed;

public final class ErrorCodeException extends Exception {

    public final int code;
    public final CharSequence message;

    public ErrorCodeException(int errorCode, CharSequence text) {
        super("code=" + errorCode + " " + "message=" + text);

        this.code = errorCode;
        this.message = text;
    }

    public int getCode() {
        return code;
    }

    public CharSequence getErrorMessage() {
        return message;
    }
}
