package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Steps through the ints from first to last; b() gives the next one as an int.
 */
public final class br4 implements Iterator<Integer> {
    private final int last;
    private int next;
    private boolean hasNext;

    public br4(int first, int last) {
        this.next = first;
        this.last = last;
        this.hasNext = first <= last;
    }

    @Override
    public boolean hasNext() {
        return this.hasNext;
    }

    public int b() {
        if (!this.hasNext) {
            throw new NoSuchElementException();
        }
        int value = this.next;
        if (value == this.last) {
            this.hasNext = false;
        } else {
            this.next++;
        }
        return value;
    }

    @Override
    public Integer next() {
        return b();
    }
}
