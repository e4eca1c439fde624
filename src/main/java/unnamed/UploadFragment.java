package unnamed;

import android.os.Bundle;
import android.view.View;

import com.brirotix.mediaviewer.MediaViewerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The upload queue: the recent uploads on top, then the items that wait to upload, as
 * UploadStateLoader reads them. A tap on an item opens it in the viewer among the items of its
 * list; the queue keeps its order while uploads run.
 */
public class UploadFragment extends PullToRefreshListFragment2<PendingSyncState>
        implements UploadStateLoader.UploadStateCallback {
    /** The last loaded state; null until the loader delivers. */
    public PendingSyncState state;

    @Override
    public boolean isPullToRefreshEnabled() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Rows are a 48 dp thumbnail with 8 dp padding around it, parted by 1 dp dividers.
        int rowHeight = Utilities.dpToPx(getResources(), 64.0f);
        int dividerHeight = Utilities.dpToPx(getResources(), 1.0f);
        setDataSource(new SectionDecoration(getContext(),
                Utilities.dpToPx(getResources(), 8.0f), Utilities.dpToPx(getResources(), 4.0f),
                new ItemSection<>(new RecentUploadItemBinder(this), rowHeight, dividerHeight),
                new ItemSection<>(new UploadQueueAdapter(this), rowHeight, dividerHeight)));
        UploadStateLoader.initLoader(this);
    }

    /** Each update pass sets the bar again: the section's title and the queue's count. */
    @Override
    public void updateSideBar() {
        super.updateSideBar();
        getToolbar().setSideBarTitle(getString(com.brirotix.orbic.R.string.sidebar_uploads));
        getToolbar().setActionButtons(getSidebarActivity().getUploadQueueButton());
    }

    @Override
    public void deliverResult(PendingSyncState data) {
        state = data;
        setData(data);
    }

    /**
     * While uploads run (neither paused, nor waiting for a network, nor done) the queue is not
     * reordered; nor before it is loaded.
     */
    public boolean isQueueLocked() {
        return state == null || (!state.paused && !state.dirty && !state.synced);
    }

    public void onUploadClicked(RecentUpload upload) {
        openAmong(upload, state != null ? state.primaryItems : null);
    }

    public void onRecentUploadClick(RecentUpload upload) {
        openAmong(upload, state != null ? state.secondaryItems : null);
    }

    /**
     * A waiting item swiped open leaves the upload queue: its cloud copy is dropped and the upload
     * marked cancelled, as the items of a discarded device folder are; the local file stays.
     */
    public void onUploadSwiped(RecentUpload upload) {
        if (!isActive() || upload.getMediaItemId() == null) {
            return;
        }
        new DeleteMediaItemsBuilder()
                .setMediaItemIds(upload.getMediaItemId())
                .setDeleteCloudCopy(true)
                .setMarkAsCancelled(true)
                .sendDeleteAction(getContext());
    }

    /** Opens the upload's media item in the viewer, which pages through the list's media items. */
    public final void openAmong(RecentUpload upload, ItemMap<RecentUpload> items) {
        if (!isActive() || upload.getMediaItemId() == null || items == null) {
            return;
        }
        List<Long> ids = new ArrayList<>();
        for (RecentUpload item : items) {
            if (item.getMediaItemId() != null) {
                ids.add(item.getMediaItemId());
            }
        }
        startActivity(MediaViewerActivity.createScrollerForFragment(this)
                .withMediaItemIds(upload.getMediaItemId(), Utilities.toLongArray(ids))
                .getIntent());
    }
}
