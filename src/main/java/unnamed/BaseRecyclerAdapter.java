package unnamed;

/**
 * A ViewHolderAdapter that inflates its rows from one layout.
 */
public class BaseRecyclerAdapter<H, D> extends ViewHolderAdapter<H, D> {

    public BaseRecyclerAdapter(int layoutResId) {
        super(layoutResId);
    }
}
