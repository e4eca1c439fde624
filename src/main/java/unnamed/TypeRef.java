package unnamed;

/**
 * A reference to a type, which names its classifier.
 */
public interface TypeRef {
    TypeClassifier getClassifier();
}
