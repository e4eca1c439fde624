package unnamed;

/**
 * Marks a type that the type system (TypeSystemContext, ItemComparer) takes apart: every
 * AbstractAnnotatedType and Selectable2. It has no members of its own; the context answers
 * the questions about it.
 */
public interface Annotated {
}
