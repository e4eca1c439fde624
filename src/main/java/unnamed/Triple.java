package unnamed;

/**
 * Three values held together: first (a), second (b) and third (d), as NameResolver hands back a
 * name's package parts, class parts and its local flag.
 */
public final class Triple<A, B, C> {
    private final A first;
    private final B second;
    private final C third;

    public Triple(A first, B second, C third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public A a() {
        return first;
    }

    public B b() {
        return second;
    }

    public C d() {
        return third;
    }
}
