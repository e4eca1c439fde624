package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A month's stack in a date list's year mode: the month's labels (child 0) over up to three
 * thumbnail frames (children 1 to 3), of which as many show as the stack has items.
 */
public class TabletStackView extends FrameLayout {
    public TabletStackView(Context context) {
        super(context);
    }

    public void bind(YearAdapter.Item stack) {
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i <= stack.childCount ? View.VISIBLE : View.GONE);
        }
    }
}
