package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import androidx.core.content.res.ResourcesCompat;

/**
 * Resource lookups that honour the theme on every version, handed on to androidx ResourcesCompat.
 */
public final class ResourceCompat {
    private ResourceCompat() {
    }

    public static ColorStateList getColorStateList(Resources res, int id, Resources.Theme theme) {
        return ResourcesCompat.getColorStateList(res, id, theme);
    }
}
