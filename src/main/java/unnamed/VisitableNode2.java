/*
 * Node contract that combines naming and annotations with two methods returning a node of the same
 * type and a visitor entry point that threads extra data of type D.
 */
package unnamed;

public interface VisitableNode2 extends NamedItem2, Annotatable {
  VisitableNode2 simplify();

  VisitableNode2 normalize();

  <R, D> R accept(DescriptorVisitor<R, D> visitor, D data);
}
