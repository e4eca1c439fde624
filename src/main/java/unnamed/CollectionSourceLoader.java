package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.brirotix.orbic.R;
import com.brirotix.provider.DeviceFoldersContentHelper;
import com.brirotix.provider.MiCollectionsContentHelper;
import com.brirotix.provider.ProviderContract;

import java.util.Arrays;
import java.util.List;

/**
 * Loads the collections and device folders offered as wallpaper sources. A collection with state
 * bit 128 and a folder with state bit 4096 are on (the ones WallpaperDbHelper reads); toggles go
 * through ItemSelection as type 3 (collections) and type 4 (folders) requests.
 */
public class CollectionSourceLoader extends AsyncItemLoader<ItemSelection> {

    public CollectionSourceLoader(Context context) {
        super(context);
        addUri(MiCollectionUri.CONTENT_URI);
        addUri(ProviderContract.DeviceFoldersContract.CONTENT_URI);
    }

    public static void load(final Context context, LoaderManager loaderManager,
                            final SelectionController2<MediaItem7> controller) {
        // Keyed by the list it fills; every finished load pushes its data to controller.
        loaderManager.initLoader(R.id.wallpaper_sources_collections_list, null,
                new LoaderManager.LoaderCallbacks<ItemSelection>() {

            @Override
            public Loader<ItemSelection> onCreateLoader(int i, Bundle bundle) {
                return new CollectionSourceLoader(context);
            }

            @Override
            public void onLoadFinished(Loader<ItemSelection> loader, ItemSelection data) {
                controller.setSelection(data);
            }

            @Override
            public void onLoaderReset(Loader<ItemSelection> loader) {
                controller.setSelection(new ItemSelection(context));
            }
        });
    }

    @Override
    public ItemSelection loadInBackground(ItemSelection existing, int dataStamp) {
        ItemSelection data = new ItemSelection(getContext());
        SQLiteDatabase db = Analytics.getInstance(getContext()).getServices().getDatabase();
        List<Long> collectionIds = CollectionsContract.createTable(db)
                .where(CollectionsContract.STATE.hasMaskedFlags(128, 0))
                .queryLongList(CollectionsContract.ID);
        List<Long> folderIds = DeviceFolderTable.createTable(db)
                .where(DeviceFolderTable.stateColumn.hasMaskedFlags(4096, 0))
                .queryLongList(DeviceFolderTable.idColumn);
        MediaItem7[] collections = MiCollectionsContentHelper.loadAllCollections(getContext());
        if (collections != null) {
            data.items.addAll(Arrays.asList(collections));
        }
        MediaItem7[] folders = DeviceFoldersContentHelper.queryDeviceFolders(getContext(), new QueryBuilder2());
        if (folders != null) {
            data.items.addAll(Arrays.asList(folders));
        }
        for (MediaItem7 item : data.items) {
            if (item.getKind() == 2 && collectionIds.contains(item.getItemId())) {
                data.fileIds.add(item.getItemId());
            } else if (item.getKind() == 32 && folderIds.contains(item.getItemId())) {
                data.folderIds.add(item.getItemId());
            }
        }
        return data;
    }
}
