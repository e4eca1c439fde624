package unnamed;

import androidx.core.content.ContextCompat;

/**
 * The app's name for androidx's ContextCompat: colours, drawables, colour state lists, permission
 * checks and activity starts that work the same on every API level.
 */
public class ColorCompat extends ContextCompat {
    protected ColorCompat() {
    }
}
