package unnamed;

/**
 * The ints from first to last, both included (empty when last is below first).
 */
public final class ir4 implements Iterable<Integer> {
    public final int first;
    public final int last;

    public ir4(int first, int last) {
        this.first = first;
        this.last = last;
    }

    @Override
    public br4 iterator() {
        return new br4(this.first, this.last);
    }
}
