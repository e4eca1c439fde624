package unnamed;

/**
 * A callable declaration (a function or property) whose type parameters its types can name.
 */
public interface CallableDeclaration {
}
