package unnamed;

import android.view.View;
import android.widget.TextView;

/**
 * A title row whose layout is a single text view; the row's data is the title's string resource.
 */
public class TitleItemRenderer extends ViewHolderAdapter<TextView, Integer> {

    public TitleItemRenderer(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public TextView getItem(View view) {
        return (TextView) view;
    }

    @Override
    public void bindView(View view, TextView title, Integer titleRes) {
        title.setText(titleRes);
    }
}
