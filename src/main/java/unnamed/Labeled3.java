/*
 * Contract for any object that supplies its label as a CharSequence.
 */
package unnamed;

public interface Labeled3 {

    CharSequence getLabel();

}
