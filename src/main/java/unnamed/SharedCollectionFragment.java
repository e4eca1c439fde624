/*
 * Lists the items of a shared collection that the hosting ShareLinkInterceptActivity holds, with
 * pull-to-refresh, paging, selection, checking and moving turned off. Every state check calls
 * getSharedCollection again, so the list follows whatever the activity currently holds. Tapping an
 * item opens the media viewer through itemPickerLauncher. A returned itemId is kept in
 * pendingItemId until updatePullState finds the loaded collection, scrolls to the matching child
 * and clears the marker, before handing the collection to setData.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.brirotix.mediaviewer.MediaViewerActivity;
import com.brirotix.orbic.R;
import com.brirotix.sharing.openlink.ShareLinkInterceptActivity;
import com.brirotix.ui.components.PlaceholderDelegate;

public abstract class SharedCollectionFragment extends PullToRefreshListFragment2<MediaBrowseItem>
        implements MediaItemAdapter.Host
{
    /**
     * Passed to scrollToItem when jumping to the item returned by the viewer.
     */
    public final MediaItemAdapter contextMenuHelper = new MediaItemAdapter(this);

    /**
     * Long.MIN_VALUE means nothing is pending. It is also the default for a missing itemId extra,
     * so a result without that extra leaves nothing pending.
     */
    public long pendingItemId = Long.MIN_VALUE;

    /**
     * Results come back to onShareActivityResult, which only records the returned item id, and the
     * scrolling happens later in updatePullState.
     */
    public final ActivityResultLauncher<Intent> itemPickerLauncher =
            ActivityResultHelper.Companion.registerFragmentResult(this,
                    result -> onShareActivityResult(result));

    @Override
    public int getPlaceholderType()
    {
        return 0;
    }

    @Override
    public boolean isPullToRefreshEnabled()
    {
        return false;
    }

    @Override
    public final boolean isRefreshEnabled()
    {
        // Refresh stays enabled only while the activity has no shared collection.
        return getSharedCollection() == null;
    }

    @Override
    public final boolean getPullState()
    {
        // True when the collection is missing, has no thumbnail or has no children, the same test
        // the adapter source's isEmpty uses.
        return getSharedCollection() == null
                || getSharedCollection().thumbnail == null
                || getSharedCollection().children.size() == 0;
    }

    @Override
    public boolean canLoadMore()
    {
        return false;
    }

    @Override
    public void triggerRefresh()
    {
    }

    @Override
    public void updatePullState()
    {
        super.updatePullState();

        MediaBrowseItem sharedCollection = getSharedCollection();

        // Scrolling waits until a collection with a thumbnail is present. Until then the id stays
        // pending and is retried on the next call.
        if (pendingItemId != Long.MIN_VALUE && sharedCollection != null
                && sharedCollection.thumbnail != null)
        {
            MediaItem2 pendingItem = null;

            // The loop doesn't stop at a match, so if several children share the id the last one
            // wins. With no match, scrollToItem gets null and the marker is still cleared.
            for (MediaItem2 item : sharedCollection.children)
            {
                // getCloudId can be null, and checking that first avoids unboxing null in the
                // comparison with the long id.
                if (item.getCloudId() != null && item.getCloudId() == pendingItemId)
                {
                    pendingItem = item;
                }
            }

            getListView().scrollToItem(contextMenuHelper, pendingItem, true);
            // Cleared so later updates don't scroll again to the same item.
            pendingItemId = Long.MIN_VALUE;
        }

        // Update data
        if (sharedCollection != null)
        {
            setData(sharedCollection);
        }
    }

    private UnitValue onShareActivityResult(
            final UpdateResult result)
    {
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null)
        {
            // A result without the extra yields Long.MIN_VALUE, which leaves nothing pending.
            pendingItemId = result.getData().getLongExtra("itemId", Long.MIN_VALUE);
        }

        return UnitValue.INSTANCE;
    }

    @Override
    public void onItemOffsetChanged(MediaItem2 folder, float x, float y)
    {
        // Do not support moving
    }

    @Override
    public void setDataSource(AnchorScrollHelper<MediaBrowseItem> dataSource)
    {
        // Two placeholders go to the StateAdapter: one for an empty shared collection and one for
        // a collection that can't be found.
        PlaceholderDelegate emptyListPlaceholder =
                new PlaceholderDelegate(getResources(),
                        R.string.empty_shared_collection_title,
                        R.drawable.home_placeholder_layer_list,
                        R.string.empty_shared_collection_description,
                        true);

        PlaceholderDelegate unavailablePlaceholder =
                new PlaceholderDelegate(getResources(),
                        R.string.collection_not_found_title_with_dot,
                        R.drawable.i_72_other_collections_gray,
                        R.string.collection_not_found_message);

        StateAdapter<MediaBrowseItem, MediaBrowseItem> adapter =
                new StateAdapter<>(getResources(), dataSource, emptyListPlaceholder,
                        unavailablePlaceholder);
        // The source mirrors the fragment's own checks. It has more while the collection is absent
        // and is empty on the same three conditions as getPullState. It is enabled only when the
        // collection is expanded, is never visible, and passes items through unchanged.
        adapter.setSource(new StateAdapter.ItemSource<MediaBrowseItem, MediaBrowseItem>()
        {
            @Override
            public boolean hasMore()
            {
                return getSharedCollection() == null;
            }

            @Override
            public boolean isEmpty()
            {
                return getSharedCollection() == null
                        || getSharedCollection().thumbnail == null
                        || getSharedCollection().children.size() == 0;
            }

            @Override
            public boolean isEnabled()
            {
                return getSharedCollection() != null && getSharedCollection().expanded;
            }

            @Override
            public boolean isVisible()
            {
                return false;
            }

            @Override
            public MediaBrowseItem convert(MediaBrowseItem mediaBrowseItem)
            {
                return mediaBrowseItem;
            }
        });

        // Matches isPullToRefreshEnabled returning false.
        adapter.setPullToRefresh(false, false);

        super.setDataSource(adapter);
    }

    @Override
    public void onItemClicked(MediaItem2 item)
    {
        if (getSharedCollection() == null)
        {
            // Nothing to show here
            return;
        }

        // The collection's key goes to putSharingUrl and its title to putSharingKey, and the
        // viewer starts at the tapped item's local id.
        MediaViewerIntentBuilder intent =
                MediaViewerActivity.createScrollerForContext(getActivity())
                        .putSharingUrl(getSharedCollection().key)
                        .putSharingKey(getSharedCollection().title)
                        .withInitItem(item.getLocalId());

        // Only a collection whose visible flag is set adds withFlag1024 to the intent.
        if (getSharedCollection().visible)
        {
            intent.withFlag1024();
        }

        // Launching through itemPickerLauncher routes the viewer's result to
        // onShareActivityResult.
        itemPickerLauncher.launch(intent.getIntent());
    }

    /**
     * An uploaded item's cloud icon shows the dialog for the upload service's state, when the
     * screen runs in an upload status activity.
     */
    @Override
    public void openItem() {
        // With any other host activity the tap does nothing. The dialog type comes from the top of
        // the upload service's state.
        if (getActivity() instanceof com.brirotix.ui.components.UploadStatusActivity) {
            DialogOpener.showDialogForType(((com.brirotix.ui.components.UploadStatusActivity) getActivity())
                    .getUploadService().getState().getTop(), getChildFragmentManager());
        }
    }

    @Override
    public boolean isSelected(MediaItem2 item)
    {
        return false;
    }

    @Override
    public boolean canCheck()
    {
        return false;
    }

    public MediaBrowseItem getSharedCollection()
    {
        ShareLinkInterceptActivity shareActivity = getShareActivity();
        // Null while the fragment is detached or the activity holds no shared data yet.
        return shareActivity != null ? shareActivity.getSharedData() : null;
    }

    public ShareLinkInterceptActivity getShareActivity()
    {
        // The cast throws ClassCastException in any other activity type, so this fragment must be
        // hosted by ShareLinkInterceptActivity. A detached fragment gets null.
        return (ShareLinkInterceptActivity) getActivity();
    }
}
