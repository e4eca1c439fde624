/*
 * Browse fragment that, once ready, shows the shared collection's thumbnail, and lays out its
 * items in a three-column grid with fixed spacing and item size.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

public class ItemThumbnailFragment extends ItemBrowseFragment {

    @Override
    public void onReady() {
        super.onReady();
        MediaBrowseItem mediaBrowseItem = getSharedCollection();
        // Needs a thumbnail to show anything; a null collection or a null thumbnail leaves the
        // view as it is.
        if (mediaBrowseItem != null && mediaBrowseItem.thumbnail != null) {
            showThumbnail(mediaBrowseItem.hidden, mediaBrowseItem.thumbnail, mediaBrowseItem.subtitle);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final GridSpacingHelper helper = new GridSpacingHelper<>(this.contextMenuHelper);
        helper.setSpanCount(3);
        helper.setSpacing(DisplayUtils.dpToPx(getResources(), 6));
        helper.setItemSize(DisplayUtils.dpToPx(getResources(), 120));
        setDataSource(new AnchorScrollHelper<MediaBrowseItem>() {
            @Override
            public void bindData(LayoutState state, MediaBrowseItem item) {
                // The spacing helper skips items that have no thumbnail.
                if (item != null && item.thumbnail != null) {
                    helper.apply(state, item.children);
                }
            }
        });
    }
}
