/*
 * Checked exception that carries a message together with the cause it wraps.
 */
package unnamed;

public class WrappedException2 extends Exception {

    public WrappedException2(String msg, Throwable t) {
        super(msg, t);
    }

}
