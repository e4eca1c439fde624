package unnamed;

/**
 * Base of the defaults holders. The flag given at construction tells whether the defaults are enabled.
 */
public abstract class AbstractDefaults {
    public final boolean enabled;

    public AbstractDefaults(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return enabled;
    }
}
