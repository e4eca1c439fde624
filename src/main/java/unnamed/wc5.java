package unnamed;

/**
 * Type checking: a is how two type constructors are found equal.
 */
public final class wc5 {
    private wc5() {
    }

    public interface a {
        boolean a(TypeConstructorRef first, TypeConstructorRef second);
    }
}
