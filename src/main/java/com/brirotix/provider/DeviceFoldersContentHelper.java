/*
 * Reads device folders and their media items from the app's content provider into arrays.
 * queryDeviceFolders runs a caller-built QueryBuilder2 against the device_folders uri and maps
 * each row with MediaItem7.fromAlbumCursor; getDeviceFolder narrows that query to one id.
 * getMediaItems queries the device_folders/<id>/items uri and maps each row with
 * MediaItem2.fromCursorKindFive.
 */
package com.brirotix.provider;

import android.content.Context;
import android.database.Cursor;

import unnamed.Logger5;
import unnamed.MediaItem2;
import unnamed.MediaItem7;
import unnamed.QueryBuilder2;
import unnamed.Utilities;

public class DeviceFoldersContentHelper {

    /**
     * Gives null both when the query fails and when no folder has this id, since an empty array
     * also falls through to null.
     */
    public static MediaItem7 getDeviceFolder(Context context, long folderId) {
        final MediaItem7[] folders = queryDeviceFolders(context, new QueryBuilder2()
            .whereEquals("device_folder_id", folderId)
            .orderBy("device_folder_name COLLATE LOCALIZED ASC"));
        return folders != null && folders.length != 0 ? folders[0] : null;
    }

    /**
     * Items come with the latest media_item_encoded_on first. Any exception is logged and null is
     * returned.
     */
    public static MediaItem2[] getMediaItems(Context context, long folderId) {
        Cursor cursor = null;
        MediaItem2[] items = null;

        try {
            cursor = new QueryBuilder2()
                .orderDesc("media_item_encoded_on")
                .useCustomQuery()
                .query(context, ProviderContract.DeviceFoldersContract.buildItemsUri(folderId), MediaItem2.ALT_PROJECTION);

            // The array is sized from getCount before any row is read, so no rows give an empty
            // array rather than null. A null cursor would throw here and end in the catch.
            items = new MediaItem2[cursor.getCount()];

            for (int pos = 0; cursor.moveToNext(); ++pos) {
                items[pos] = MediaItem2.fromCursorKindFive(cursor, pos);
            }
        }
        catch (Exception ex) {
            Logger5.d("DeviceFoldersContentHelper", "Failed to load media items from content provider", ex);
            items = null;
        }
        finally { Utilities.closeQuietly(cursor); }

        return items;
    }

    /**
     * The caller's builder supplies the filters and the order. Null means the query failed; an
     * empty array means no rows.
     */
    public static MediaItem7[] queryDeviceFolders(Context context, QueryBuilder2 qb) {
        final String ctx = "DeviceFoldersContentHelper";
        Cursor cursor = null;
        MediaItem7[] result = null;

        try {
            cursor = qb.useCustomQuery().query(
                context,
                ProviderContract.DeviceFoldersContract.CONTENT_URI,
                MediaItem7.DEVICE_FOLDER_FULL_PROJECTION);

            result = new MediaItem7[cursor.getCount()];

            for (int i = 0; cursor.moveToNext(); i++) {
                result[i] = MediaItem7.fromAlbumCursor(cursor);
            }

        }
        catch (Exception ex) {
            Logger5.d(ctx, "Failed to load Device folders from content provider", ex);
            result = null;
        }
        finally {
            // Runs on success and failure alike, with a null cursor if the query threw.
            Utilities.closeQuietly(cursor);
        }

        return result;
    }

}
