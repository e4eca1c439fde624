/*
 * Base class carrying one mutable enabled flag, set at construction.
 */
package unnamed;

public abstract class ToggleBase {
    public boolean enabled;

    public ToggleBase(boolean enabled) {
        this.enabled = enabled;
    }
}
