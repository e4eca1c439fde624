package unnamed;

/**
 * A promotion laid out above the timeline's items, once its content is ready to show.
 */
public abstract class PromoView extends ViewHolderAdapter<Void, Void> {

    public PromoView(int layoutResId) {
        super(layoutResId);
    }

    public abstract boolean isReady();
}
