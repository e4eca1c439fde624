/*
 * Shows media items as a grid inside the timeline fragment. onCreate fixes the view mode.
 * onViewCreated builds a grid renderer around the menu delegate and installs it as the data
 * source, so each bind passes on only the items whose isLoaded() is true. addMediaItem adds one
 * item to the list view through the same menu delegate.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMediaListFragment extends TimelineFragment {
    public void addMediaItem(MediaItem2 mediaItem) {
        this.getListView().add(this.getMenuDelegate(), mediaItem, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setViewMode(3);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final MediaItemAdapter menuDelegate = this.getMenuDelegate();
        MediaGridRenderer gridRenderer = new MediaGridRenderer<>(menuDelegate);
        Resources resources = this.getResources();
        // Tablet contexts get four columns and other contexts get three. Spacing and item width
        // are converted from 6 and 120 dp into pixels for the current screen density.
        int columnCount = DisplayUtils.isTabletContext(this.getContext()) ? 4 : 3;
        gridRenderer.setColumnCount(columnCount);
        gridRenderer.setSpacing(DisplayUtils.dpToPx(resources, 6.0F));
        gridRenderer.setItemWidth(DisplayUtils.dpToPx(resources, 120.0F));
        this.setDataSource(new SectionRenderer<MediaListState>() {
            @Override
            public void bindData(LayoutState state, MediaListState info) {
                List<MediaItem2> mediaItems = new ArrayList<>();
                for (MediaItem2 mediaItem : info.items) {
                    if (mediaItem.isLoaded()) {
                        mediaItems.add(mediaItem);
                    }
                }
                gridRenderer.bindData(state, mediaItems);
            }
        });

    }
}
