package unnamed;

/**
 * Immutable holder for a target, its options and an enabled flag.
 */
public final class TargetBundle {

    public final Target target;
    public final FloatPair options;
    public final boolean enabled;

    public TargetBundle(Target target, FloatPair options, boolean enabled) {
        this.target = target;
        this.options = options;
        this.enabled = enabled;
    }

    public Target getTarget() {
        return target;
    }

    public FloatPair getOptions() {
        return options;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
