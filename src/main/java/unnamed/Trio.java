package unnamed;

/**
 * Three values returned together, such as the added, removed and moved nodes of a tree diff.
 * The component methods let Kotlin callers destructure it.
 */
public final class Trio<A, B, C> {
    private final A first;
    private final B second;
    private final C third;

    public Trio(A first, B second, C third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }

    public C getThird() {
        return third;
    }

    public A component1() {
        return first;
    }

    public B component2() {
        return second;
    }

    public C component3() {
        return third;
    }
}
