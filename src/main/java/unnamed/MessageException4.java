/*
 * Checked exception that keeps its text in its own field, read back through message().
 */
package unnamed;

public final class MessageException4 extends Exception {
    public final String message;

    public MessageException4(String message) {
        this.message = message;
    }

    public String message() {
        return message;
    }
}
