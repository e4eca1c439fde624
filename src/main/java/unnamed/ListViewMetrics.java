/*
 * Holds a snapshot of a list view's content area: size inside the padding, screen density, and
 * main and cross sizes chosen by scroll direction. Before the view is laid out, its width and
 * height are zero.
 */
package unnamed;

import com.brirotix.ui.listview.ListView;

public class ListViewMetrics {
    public boolean horizontal;
    public int width;
    public int height;
    public int mainSize;
    public int crossSize;
    public float density;

    public void update(ListView listView, boolean horizontal) {
        this.horizontal = horizontal;
        this.density = listView.getResources().getDisplayMetrics().density;
        this.width = listView.getWidth() - listView.getPaddingLeft() - listView.getPaddingRight();
        this.height = listView.getHeight() - listView.getPaddingTop() - listView.getPaddingBottom();

        // The main axis follows the scroll direction: a vertical 1080x1920 view with no padding
        // gives main 1920 and cross 1080.
        if (horizontal) {
            this.mainSize = this.width;
            this.crossSize = this.height;
        } else {
            this.mainSize = this.height;
            this.crossSize = this.width;
        }
    }
}
