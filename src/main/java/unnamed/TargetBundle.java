/*
 * Immutable holder pairing a BorderPatternStyle target with FloatPair options and an enabled flag,
 * all fixed at construction.
 */
package unnamed;

public final class TargetBundle {

    public final BorderPatternStyle target;
    public final FloatPair options;
    public final boolean enabled;

    public TargetBundle(BorderPatternStyle target, FloatPair options, boolean enabled) {
        this.target = target;
        this.options = options;
        this.enabled = enabled;
    }

    public BorderPatternStyle getTarget() {
        return target;
    }

    public FloatPair getOptions() {
        return options;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
