/*
 * An abstract base holding a resource-name pattern, custom ConstraintAttribute entries, a target
 * id and two visibility values. Subclasses supply key collection, spline application and loading
 * from XML attributes.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintAttribute;

import java.util.HashMap;
import java.util.HashSet;

public abstract class ViewConstraintSet {
    /**
     * -1 marks a value as not set; the field is static and not final, so it is shared by every
     * instance.
     */
    public static int UNSET = -1;
    public String pattern = null;
    public HashMap<String, ConstraintAttribute> constraints;
    public int targetId;
    public int visibility = UNSET;

    public int pendingVisibility = UNSET;

    public ViewConstraintSet() {
    }

    /**
     * Returns false when either the pattern or the name is null. String.matches needs the whole
     * name to match the regular expression.
     */
    public boolean matchesPattern(String resourceName) {
        if (pattern != null && resourceName != null) {
            return resourceName.matches(pattern);
        }
        return false;
    }

    public abstract void collectKeys(HashSet<String> keys);

    public abstract void applyCustomAttributes(HashMap<String, AttributeSpline> mValues);

    /**
     * By default integer attributes are ignored; subclasses may override this.
     */
    public void applyIntAttributes(HashMap<String, Integer> mValues) {
    }

    public abstract void loadFromAttributes(Context context, AttributeSet attrs);
}
