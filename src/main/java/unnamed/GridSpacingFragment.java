/*
 * Fragment that lays media items out as a sideways-scrolling wall and opens a tapped item in the
 * media viewer. In onViewCreated it switches the list and pull-to-refresh layout to horizontal,
 * then sets up a GridSpanLayout whose cell sizer gives each item one span and a length that
 * follows its aspect ratio. The data source hands the full item list to that layout on every bind.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.brirotix.mediaviewer.MediaViewerActivity;
import com.brirotix.orbic.R;

public abstract class GridSpacingFragment extends BaseHomeFragment {

    public void openItem(MediaItem2 item) {
        // The viewer is started for this fragment with the item's media id as its extra.
        startActivity(MediaViewerActivity.createScrollerForFragment(this).withFlag1(item.getMediaId()).getIntent());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The wall scrolls sideways, as LayoutDemoFragment's: its sizer gives each item a width for its row's height.
        ((com.brirotix.ui.listview.ListView) view.findViewById(R.id.list)).setHorizontal(true);
        super.onViewCreated(view, savedInstanceState);
        // The pull-to-refresh layout is only available after super.onViewCreated has run.
        getPullToRefreshLayout().setHorizontal(true);
        GridSpanLayout layout = new GridSpanLayout<MediaItem2>(getMenuDelegate());
        // Each row holds at least four spans.
        layout.setMinSpan(4);
        int spacing = ViewUtils.dpToPx(view.getResources(), 4.0F);
        layout.setCellSizer(new GridSpanLayout.CellSizer<MediaItem2>() {
            @Override
            public int getSpan(LayoutState layoutState, MediaItem2 item, int position, int span, int remaining) {
                return 1;
            }

            @Override
            public int measureRemaining(LayoutState layoutState, MediaItem2 item, int position, int span, int remaining) {
                return 0;
            }

            @Override
            public int measureItem(LayoutState layoutState, MediaItem2 item, int position, int maxLength, int minLength) {
                int width = item.getWidth();
                int height = item.getHeight();
                // Items with unknown or non-positive dimensions fall back to minLength, which also
                // avoids dividing by zero.
                if (width <= 0 || height <= 0) {
                    return minLength;
                }
                return spacing + (minLength - spacing) * width / height;
            }
        });
        layout.setHeaderOffset(ViewUtils.dpToPx(view.getResources(), 2.0F));
        setDataSource(new SectionRenderer<MediaListState>() {
            @Override
            public void bindData(LayoutState layoutState, MediaListState items) {
                // The whole list is laid out again on each bind, not only the changed items.
                layout.layoutAll(layoutState, items.items);
            }
        });
    }
}
