package unnamed;

import androidx.constraintlayout.motion.utils.Easing;

/**
 * The easing of a transition, made from its name ("standard", "linear", "cubic(...)"...) by
 * ConstraintLayout's Easing; get(x) maps a linear progress to the eased one.
 */
public class EasingCurve {
    public final Easing easing;

    public EasingCurve(Easing easing) {
        this.easing = easing;
    }

    /** Null for a null name, as no easing is set then. */
    public static EasingCurve fromString(String configString) {
        Easing easing = Easing.getInterpolator(configString);
        return easing != null ? new EasingCurve(easing) : null;
    }

    public double get(double x) {
        return easing.get(x);
    }
}
