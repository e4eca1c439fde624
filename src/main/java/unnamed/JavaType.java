package unnamed;

/**
 * A type parameter of a class or function: its place in the parameter list and the key that
 * IndexedSubstitution compares to tell two parameters apart.
 */
public interface JavaType {
    /** Position of this parameter in its owner's type parameter list, from 0. */
    int getIndex();

    /** What identifies the parameter; two parameters with equal keys are the same parameter. */
    Object getKey();
}
