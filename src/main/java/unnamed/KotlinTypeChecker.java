package unnamed;

/**
 * Type checking: TypeConstructorEquality is how two type constructors are found equal.
 */
public final class KotlinTypeChecker {
    private KotlinTypeChecker() {
    }

    public interface TypeConstructorEquality {
        boolean a(TypeConstructorRef first, TypeConstructorRef second);
    }
}
