package unnamed;

/**
 * Two values held together. Pairs with equal parts are equal, so a pair can key a map
 * (ClassCaches keys its type cache by argument list and flag).
 */
public final class HeaderPair<A, B> {
    public final A first;
    public final B second;

    public HeaderPair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HeaderPair)) {
            return false;
        }
        HeaderPair<?, ?> that = (HeaderPair<?, ?>) other;
        return (first == null ? that.first == null : first.equals(that.first))
                && (second == null ? that.second == null : second.equals(that.second));
    }

    @Override
    public int hashCode() {
        return (first == null ? 0 : first.hashCode()) * 31 + (second == null ? 0 : second.hashCode());
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
