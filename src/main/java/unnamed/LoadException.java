/*
 * Checked exception with no message or cause, built only through its no-argument constructor.
 */
package unnamed;

public class LoadException extends Exception {

    public LoadException() {
        super();
    }
}
