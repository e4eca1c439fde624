/*
 * Checked exception carrying a status code, which is also reported as its SizedItem size.
 */
package unnamed;

public final class StatusCodeException2 extends Exception implements SizedItem {

    public StatusCodeException2(int statusCode) {
        super("status code = " + statusCode);
        this.statusCode = statusCode;
    }

    public final int statusCode;

    @Override
    public int getSize() {
        return statusCode;
    }
}
