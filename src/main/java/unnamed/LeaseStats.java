/*
 * Immutable, serializable snapshot of four lease counts, with getters for three of them and a
 * one-line toString. For example, leased 2, pending 1, available 5 and max 8 print as [leased: 2;
 * pending: 1; available: 5; max: 8].
 */
package unnamed;

import java.io.Serializable;

public class LeaseStats implements Serializable {
    public final int leased;
    public final int pending;
    public final int available;
    public final int max;

    public LeaseStats(int leased, int pending, int available, int max) {
        this.leased = leased;
        this.pending = pending;
        this.available = available;
        this.max = max;
    }

    public int getAvailable() {
        return this.available;
    }

    public int getLeased() {
        return this.leased;
    }

    public int getMax() {
        return this.max;
    }

    @Override
    public String toString() {
        return "[" +
                "leased: " + leased +
                "; pending: " + pending +
                "; available: " + available +
                "; max: " + max +
                ']';
    }
}
