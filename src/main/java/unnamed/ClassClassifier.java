package unnamed;

/**
 * A class classifier; isDenotable() tells whether the class can be written as a type.
 */
public interface ClassClassifier extends TypeClassifier {
    boolean isDenotable();
}
