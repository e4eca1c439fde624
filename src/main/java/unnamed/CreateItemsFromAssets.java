/*
 * Adds one media item row for each file listed under an asset folder, inside a single database
 * transaction. Each row stores media type 3072 and the path "folder/name" as an insert-or-ignore.
 * If listing the folder throws an IOException, the error is logged and nothing is inserted.
 */
package unnamed;

import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;

/**
 * This action is used to import assets to the database.
 */
public final class CreateItemsFromAssets implements ChallengeAction {

    public CreateItemsFromAssets(AssetImportRequest path) {
        this.assetPath = path;
    }


    @Override
    public SyncResult run(final TaskContext c) {
        c.runInTransaction((db, effects) -> copyAssetsToMediaItems(c, db, effects));
        // Ok is returned even when the asset listing failed, because the IOException is caught
        // inside the transaction callback.
        return SyncResult.Ok;
    }

    private void copyAssetsToMediaItems(TaskContext c, SQLiteDatabase db, SyncContext effects) {
        try {

            AssetManager assets = c.getContext().getAssets();
            String[] paths = assets.list(assetPath.getPath());

            for (String path: paths) {
                // OR IGNORE makes the insert skip a row that would violate a table constraint
                // instead of failing, so running the import again does not abort.
                InsertBuilder stmt = FileIdColumn.getSchema().newQuery(db)
                    .orIgnore();
                StatementBinder insert = stmt.setValues(new EntryBuilder()
                        .addAll(new Column[]{FileIdColumn.MEDIA_TYPE, FileIdColumn.LOCAL_FILE_PATH}))
                    .prepare();

                insert.bindLong(FileIdColumn.MEDIA_TYPE.getBindIndex(), 3072L);
                // For example, folder "wallpapers" and asset "a.jpg" give "wallpapers/a.jpg". The
                // list call returns bare names, so the folder prefix is added back here.
                String newPath = assetPath.getPath() + "/" + path;
                insert.bindString(FileIdColumn.LOCAL_FILE_PATH.getBindIndex(), newPath);
                insert.execute();

                Logger5.info("CreateItemsFromAssets", "Created media item for asset %s", path);
            }


        } catch (IOException e) {
            Logger5.error("CreateItemsFromAssets", "Can't load default Live Wallpaper images", e);
        }
    }

    public final AssetImportRequest assetPath;

}
