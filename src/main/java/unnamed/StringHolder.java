/*
 * Declares a holder of one string value that can be set and read.
 */
package unnamed;

public interface StringHolder {

    void setValue(String value);

    String get();
}
