/*
 * Describes a popup that wraps a ListView and can be shown or dismissed.
 */
package unnamed;

import android.widget.ListView;

public interface ListPopup {

    ListView getListView();

    void show();

    void dismiss();

    boolean isShowing();
}
