package unnamed;

/**
 * One cover in FrameCoverAdapter's list: its title and the drawable that shows it.
 */
public class CoverItem {
    public final CharSequence title;
    public final int iconResId;

    public CoverItem(CharSequence title, int iconResId) {
        this.title = title;
        this.iconResId = iconResId;
    }

    public CharSequence getTitle() {
        return title;
    }

    public int getIconResId() {
        return iconResId;
    }
}
