/*
 * Deprecated wrapper that forwards scroll checks straight to ListView.canScrollList.
 */
package unnamed;

import android.widget.ListView;

@Deprecated
public final class ListViewCompat {

    @Deprecated
    public static boolean canScroll(ListView listView, int direction) {
        return listView.canScrollList(direction);
    }
}
