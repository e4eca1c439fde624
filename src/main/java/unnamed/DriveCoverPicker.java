package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.midrive.items.cover.AddPageCoverView;
import com.brirotix.orbic.R;
import com.brirotix.provider.ProviderContract;

/**
 * The drive cover screen's picker (AddCoverFragment): the drive's photos and videos in a grid
 * (CoverImageAdapter), the chosen one in the crop frame (AddPageCoverView) that
 * add_cover_container holds, as the page cover screens pick theirs.
 */
public final class DriveCoverPicker implements FragmentLoaderManager.Callbacks<ThumbnailInfo> {
    public final Context context;
    public final long driveId;
    public final SelectionState2 model = new SelectionState2();
    public final SelectionController presenter = new SelectionController(model);
    public final CoverImageAdapter adapter = new CoverImageAdapter(model);

    public DriveCoverPicker(RoutedFragment screen, View view, long driveId) {
        this.context = view.getContext();
        this.driveId = driveId;
        RecyclerView grid = ViewFinder.find(view, R.id.add_cover_recycler_view);
        grid.setLayoutManager(new GridLayoutManager(context, 4));
        grid.setAdapter(adapter);
        presenter.setSelector((AddPageCoverView) ViewFinder.find(view, R.id.add_section_cover_view));
        screen.getLoaderManager().e(R.id.loader_add_cover, null, this);
    }

    /**
     * The chosen item and its crop, written into the screen's arguments; null until an item is chosen. The selection is
     * the grid's drive item (MediaItem2's FULL_PROJECTION id); the drive's cover is its media item (the cover sync's join).
     */
    public MiDriveCoverArgs buildArgs(Bundle arguments) {
        MiDrivePageArgs choice = presenter.buildSelection();
        return choice == null ? null : new MiDriveCoverArgs(arguments)
                .setCoverItemId(model.getDataSource().request.findById(choice.getCoverItemId()).getLocalId()).setCoverPosition(choice.getCoverPosition());
    }

    @Override
    public Loader<ThumbnailInfo> onCreateLoader(int id, Bundle args) {
        return new AsyncItemLoader<ThumbnailInfo>(context) {
            @Override
            public ThumbnailInfo loadInBackground(ThumbnailInfo last, int flags) {
                ThumbnailInfo drive = new ThumbnailInfo();
                drive.request = (ItemMap) new QueryBuilder(context, ProviderContract.MiDriveItemsContract.CONTENT_URI)
                        .where(MiDriveItemsTable.MI_DRIVE_ID.equal(driveId).and(MiDriveItemsTable.DELETED_AT.isNull())
                                .and(SqlExpression.not(MiDriveItemsTable.TYPE.equal(2L))))
                        .distinct()
                        .orderBy(new OrderByClause(MiDriveItemsTable.COLUMN).ascending(), new OrderByClause(MiDriveItemsTable.POSITION).ascending())
                        .queryAs(MediaItem2.FULL_PROJECTION)
                        .map(MediaItem2::fromCursorAtPosition)
                        .reduce(new ItemMap<>(), (map, item) -> AddCoverLoader.collect(map, item))
                        .blockingGet();
                return drive;
            }
        };
    }

    @Override
    public void onLoadFinished(Loader<ThumbnailInfo> loader, ThumbnailInfo drive) {
        if (drive.request.size() != 0) {
            model.setDataSource(drive);
            adapter.setCover(drive);
        }
    }

    @Override
    public void onLoaderReset(Loader<ThumbnailInfo> loader) {
    }
}
