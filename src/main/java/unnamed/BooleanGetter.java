/*
 * Single-method callback that supplies a boolean value when asked.
 */
package unnamed;

public interface BooleanGetter {
    boolean get();
}
