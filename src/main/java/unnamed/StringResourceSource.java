/*
 * Looks up strings and their names by integer code, with a check for whether a code exists.
 */
package unnamed;

public interface StringResourceSource {
    boolean hasString(int code);

    String getStringName(int code);

    String getString(int code);
}
