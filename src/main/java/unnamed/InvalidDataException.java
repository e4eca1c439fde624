/*
 * Checked exception that carries only a message string describing the failure.
 */
package unnamed;

public class InvalidDataException extends Exception {

    public InvalidDataException(String msg) {
        super(msg);
    }
}
