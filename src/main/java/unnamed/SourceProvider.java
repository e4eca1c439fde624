/*
 * Visitable node that exposes a single SourceElement.
 */
package unnamed;

public interface SourceProvider extends VisitableNode2 {
    SourceElement getSource();
}
