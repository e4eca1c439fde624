package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * One entry of an image editing menu (a crop ratio, an adjustment...): its title and icon, what a
 * click does, and getters read at each bind for whether it is selected and whether it shows the
 * "new" label.
 */
public final class CropOption {

    public interface Listener {
        void onOptionClicked(View view, CropOption option);
    }

    public FormattedText2 title;
    public final Drawable icon;
    public final Listener listener;
    public final BooleanGetter selected;
    public final BooleanGetter showNew;

    public CropOption(FormattedText2 title, Drawable icon, Listener listener, BooleanGetter selected,
                      BooleanGetter showNew) {
        this.title = title;
        this.icon = icon;
        this.listener = listener;
        this.selected = selected;
        this.showNew = showNew;
    }

    /** An entry that never shows the "new" label. */
    public CropOption(FormattedText2 title, Drawable icon, Listener listener, BooleanGetter selected) {
        this(title, icon, listener, selected, () -> false);
    }
}
