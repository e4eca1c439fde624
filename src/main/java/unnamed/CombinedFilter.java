package unnamed;

/**
 * Two filters applied together: outer first, then inner.
 */
public final class CombinedFilter implements Filter {
    public final Filter outer;
    public final Filter inner;

    public CombinedFilter(Filter outer, Filter inner) {
        this.outer = outer;
        this.inner = inner;
    }

    @Override
    public String toString() {
        return "[" + outer + ", " + inner + "]";
    }
}
