/*
 * Holds a primary and a secondary Cache plus hit and miss counters that only ever grow by one.
 */
package unnamed;

public class HitMissCounter {

    public final Cache primary;
    public final Cache secondary;
    public long hits = 0;
    public long misses = 0;

    public HitMissCounter(Cache primary, Cache secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    public void recordHit() {
        hits++;
    }

    public void recordMiss() {
        misses++;
    }
}
