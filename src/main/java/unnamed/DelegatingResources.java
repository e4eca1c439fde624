package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Wrapping resources whose subclass loads drawables its own way and falls back on the base
 * resources' plain drawable.
 */
public class DelegatingResources extends CompatResources {

    public DelegatingResources(Resources base) {
        super(base);
    }
}
