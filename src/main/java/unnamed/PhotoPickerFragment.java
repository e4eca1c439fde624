/*
 * Media picker screen that lays out the children of the shared collection in rows, giving each
 * item a size derived from its aspect ratio. When the selection is reset, it shows the
 * collection's thumbnail again.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

public class PhotoPickerFragment extends MediaBrowseFragment {

    @Override
    public void onMediaSelectionReset() {
        super.onMediaSelectionReset();
        MediaBrowseItem item = getSharedCollection();
        // A collection without a thumbnail shows nothing here.
        if (item != null && item.thumbnail != null) {
            showThumbnail(item.hidden, item.thumbnail, item.subtitle);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final GridSpanLayout<MediaItem2> layout = new GridSpanLayout<>(recycler);
        layout.setMinSpan(4);
        layout.setCellWidthHint(Utilities.dpToPx(getResources(), 200));
        final int cellSpacing = Utilities.dpToPx(getResources(), 6);
        final float density = getResources().getDisplayMetrics().density;
        final int minWidth = Utilities.dpToPx(getResources(), 48);
        final int maxWidth = Utilities.dpToPx(getResources(), 400);
        layout.setCellSizer(new GridSpanLayout.CellSizer<MediaItem2>() {
            @Override
            public int getSpan(LayoutState state, MediaItem2 item, int index, int count, int width) {
                // Every item takes one span and reports no remaining space, so measureItem alone
                // decides its size.
                return 1;
            }

            @Override
            public int measureRemaining(LayoutState state, MediaItem2 item, int index, int count, int width) {
                return 0;
            }

            @Override
            public int measureItem(LayoutState state, MediaItem2 item, int index, int count, int width) {
                int itemWidth = item.getWidth();
                int itemHeight = item.getHeight();
                if (itemWidth > 0 && itemHeight > 0) {
                    // Scales the row size minus spacing by width over height, caps it at the
                    // density-scaled value, clamps it between minWidth and maxWidth, then adds the
                    // spacing back. With width 312, spacing 12, a 1600x1200 item, density 2 and
                    // bounds 96 to 800: w is 400, density1 is 800, and the result is 412.
                    int w = Math.round(((float) (width - cellSpacing) * (float) itemWidth / (float) itemHeight));
                    int density1 = Math.round(density * (float) w);
                    return Math.max(minWidth, Math.min(maxWidth, Math.min(density1, w))) + cellSpacing;
                } else {
                    // Items with unknown dimensions take the full given width.
                    return width;
                }
            }
        });
        setDataSource(new AnchorScrollHelper<MediaBrowseItem>() {
            @Override
            public void bindData(LayoutState state, MediaBrowseItem data) {
                // Only collections with a thumbnail are laid out; any other data leaves the layout
                // untouched.
                if (data != null && data.thumbnail != null) {
                    layout.layoutAll(state, data.children);
                }

            }
        });
        // The rows scroll sideways, as LayoutDemoFragment's: the sizer gives each item a width for its row's height.
        getListView().setHorizontal(true);
    }
}
