package unnamed;

import android.animation.ArgbEvaluator;

/**
 * Animates between two ARGB colours, channel by channel.
 */
public class ColorEvaluator extends ArgbEvaluator {
}
