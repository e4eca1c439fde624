package unnamed;

/**
 * Marks a type that the type system (TypeSystemContext, ItemComparer) takes apart: every
 * AbstractAnnotatedType and Selectable2, so each is an ItemFilter2 too (MediaItemEquality hands
 * types to TypeEqualityChecker as those). It has no members of its own; the context answers
 * the questions about it.
 */
public interface Annotated extends ItemFilter2 {
}
