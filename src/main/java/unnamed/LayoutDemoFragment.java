/*
 * Sets up a horizontally scrolling list laid out by a GridSpanLayout. Each cell is sized from its
 * media's aspect ratio within fixed bounds, and the children of each MediaBrowseItem with a
 * thumbnail are laid out when it is bound.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

public class LayoutDemoFragment extends ThisDayBaseFragment {

    @Override
    public void onViewCreated(View view, Bundle state) {
        super.onViewCreated(view, state);
        GridSpanLayout gridLayout = new GridSpanLayout<MediaItem2>(contextMenuHelper);
        gridLayout.setMinSpan(4);
        gridLayout.setCellWidthHint(Utilities.dpToPx(getResources(), 200));

        final int padding = Utilities.dpToPx(getResources(), 6);
        final float density = getResources().getDisplayMetrics().density;
        final int minWidth = Utilities.dpToPx(getResources(), 48);
        final int maxWidth = Utilities.dpToPx(getResources(), 400);
        gridLayout.setCellSizer(new GridSpanLayout.CellSizer<MediaItem2>() {
            @Override
            public int getSpan(LayoutState layoutState, MediaItem2 media, int span, int offset, int cellWidth) {
                return 1;
            }

            @Override
            public int measureRemaining(LayoutState layoutState, MediaItem2 media, int span, int offset, int cellWidth) {
                return 0;
            }

            @Override
            public int measureItem(LayoutState layoutState, MediaItem2 media, int span, int offset, int cellWidth) {
                int mediaWidth = media.getWidth();
                int mediaHeight = media.getHeight();
                // Media without a positive width and height keeps the given cell width.
                if (mediaWidth <= 0 || mediaHeight <= 0)
                    return cellWidth;
                // Scales the padded cell size by width over height. At density 3 (padding 18, min
                // 144, max 1200), cellWidth 300 with 1600x1200 media gives 282 * 1600 / 1200 =
                // 376, which stays 376 after clamping and becomes 394 with padding.
                int cellHeight =  Math.round((float) (cellWidth - padding) * mediaWidth / mediaHeight);
                int spanWidth = Math.round(density * cellHeight);
                return Math.max(minWidth, Math.min(maxWidth, Math.min(spanWidth, cellHeight))) + padding;
            }
        });
        AnchorScrollHelper<MediaBrowseItem> callback = new AnchorScrollHelper<MediaBrowseItem>() {
            @Override
            public void bindData(LayoutState s, MediaBrowseItem data) {
                // Nothing is laid out when the data or its thumbnail is missing.
                if (data == null || data.thumbnail == null)
                    return;
                gridLayout.layoutAll(s, data.children);
            }
        };
        setDataSource(callback);
        getListView().setHorizontal(true);
    }
}
