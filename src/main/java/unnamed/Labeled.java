/*
 * A SourceElement that also supplies a text label.
 */
package unnamed;

public interface Labeled extends SourceElement {
    String getLabel();
}
