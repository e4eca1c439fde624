package unnamed;

/**
 * Null-safe equality for value objects.
 */
public final class qd5 {
    private qd5() {
    }

    public static boolean a(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
