package unnamed;

/**
 * A value class over an int: b(value) is its constructor, which keeps the value as it is.
 */
public final class e38 {
    private e38() {
    }

    public static int b(int value) {
        return value;
    }
}
