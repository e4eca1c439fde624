package unnamed;

/**
 * What a type's classifier is: a class, or another kind of classifier.
 */
public interface TypeClassifier {
}
