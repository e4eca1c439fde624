/*
 * Function descriptor whose context is narrowed to VisitableNode2 and that exposes an annotated
 * type.
 */
package unnamed;

public interface TypedItem extends FunctionDescriptor {
   @Override
   VisitableNode2 getContext();

   AbstractAnnotatedType getType();
}
