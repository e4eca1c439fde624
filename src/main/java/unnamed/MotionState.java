/*
 * Plain mutable holder for an enabled flag, scale and long values.
 */
package unnamed;

public final class MotionState {
    public boolean enabled;
    public float scale;
    public long[] values;
}
