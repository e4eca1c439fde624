/*
 * Deprecated single-method contract that turns a Measurable into an int.
 */
package unnamed;

@Deprecated
public interface Measurer {

    int measure(final Measurable view);
}
