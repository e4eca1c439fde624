/*
 * Loads, in the background, the data for one cover region: a style placeholder built from the
 * item's style data, a placeholder wrapping the cover thumbnail, a title from the matching page
 * row and the cover's bounds. loadCover wires a CoverLoader into a fragment's loader manager and
 * hands each finished RegionInfo to the consumer. The loader reads its collection and item ids
 * from final fields set at construction.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.orbic.R;
import com.brirotix.provider.ProviderContract;

import java.util.ArrayList;

public final class CoverLoader extends AsyncItemLoader<RegionInfo> {

    public static void loadCover(final RoutedFragment fragment, final long collectionId,
                                 final long itemId, final Consumer2<RegionInfo> consumer) {
        // The loader id is a fixed resource id, so every call from the same fragment uses the same
        // loader slot.
        fragment.getLoaderManager().initLoader(R.id.loader_add_cover_tablet, null, new LoaderManager.LoaderCallbacks<RegionInfo>() {
            @Override
            public Loader<RegionInfo> onCreateLoader(int id, Bundle bundle) {
                return new CoverLoader(fragment.getContext(), collectionId, itemId);
            }

            @Override
            public void onLoadFinished(Loader<RegionInfo> loader, RegionInfo data) {
                consumer.accept(data);
            }

            // Reset does nothing, so the consumer gets no call when the loader is reset.
            @Override
            public void onLoaderReset(Loader<RegionInfo> loader) {

            }
        });
    }

    public final long collectionId;
    public final long itemId;

    public CoverLoader(Context context, long collectionId, long itemId) {
        super(context);
        this.collectionId = collectionId;
        this.itemId = itemId;
        addUri(ProviderContract.MiDriveItemsContract.CONTENT_URI);
        addUri(FontCache.CHANGE_URI);
    }

    public final String buildTitle(Context context, long id) {
        QueryBuilder query = new QueryBuilder(context, ProviderContract.MiDrivePagesContract.CONTENT_URI);

        PageProjection projection = new PageProjection(MiDrivePagesTable.NAME, MiDrivePagesTable.POSITION);
        PageRecord record = query.where(MiDrivePagesTable.ID.equal(id)).select(projection).map(cursor -> new PageRecord(cursor)).firstOrDefault(null);

        // Falls back to the localized section title with a one-based position: a page at index 0
        // with an empty name gets the title formatted with 1.
        return !StringUtils.isEmpty(record.getName()) ? record.getName() : context.getString(R.string.mi_drive_pages_section_title, record.getIndex() + 1);
    }

    @Override
    public RegionInfo loadInBackground(RegionInfo oldData, int version) {
        RegionInfo region = new RegionInfo();
        region.items = new ArrayList<>();

        ThumbnailInfo cover = AddCoverLoader.loadItem(getContext(), collectionId, itemId);

        // This local collectionId shadows the field and holds the cover's id; the field itself is
        // read below through this.collectionId.
        Long collectionId = cover.id;
        // A null cover id becomes Long.MIN_VALUE as the order argument.
        long order = collectionId != null ? collectionId : Long.MIN_VALUE;
        StyleData info = StyleEditLoader.createLoadResult(getContext(), 4, this.collectionId, new long[]{itemId}, null, order);

        // The style placeholder is added before the cover placeholder, so it sits at index 0 and
        // the cover at index 1.
        PlaceholderItem r1 = new PlaceholderItem(info);
        region.items.add(r1);

        PlaceholderItem2 r2 = new PlaceholderItem2(cover);
        region.items.add(r2);

        // The title is looked up with itemId used as the page id.
        region.label = buildTitle(getContext(), itemId);
        region.bounds = cover.bounds;

        return region;
    }
}
