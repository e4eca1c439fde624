package unnamed;

/**
 * A class classifier; B0() tells whether the class can be written as a type.
 */
public interface ClassClassifier extends TypeClassifier {
    boolean B0();
}
