package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import com.brirotix.provider.ProviderContract;
import com.google.gson.JsonObject;

import java.util.concurrent.locks.Lock;

/**
 * Creates on the server the drives that were made here (wanted, no cloud id yet: CreateMiDriveTask),
 * so that the items waiting for it are sent (AddToMiDriveSync). Then it sends the drives' photos and
 * videos removed here (sendRemovedItems), then it fetches the list of the user's drives with their members and merges it (MiDriveListMerger): new and changed drives are stored, and drives and members that the server no longer lists go;
 * then the drive styles (syncStyles).
 */
public final class MiDriveSyncTask implements ChallengeAction {
    private static final String TAG = "SyncMiDrives";

    @Override
    public SyncResult run(TaskContext context) {
        Lock lock = context.getWriteLock();
        lock.lock();
        try {
            SyncResult created = createNewDrives(context);
            if (created != SyncResult.Ok) {
                return created;
            }
            SyncResult removed = sendRemovedItems(context);
            if (removed != SyncResult.Ok) {
                return removed;
            }
            NamedValue<MiDriveHolder> response = context.getApiClient().get("/familydrive", MiDriveHolder.class, null);
            int statusCode = response.getStatusCode();
            if (statusCode == 200) {
                context.runInTransaction(new MiDriveListMerger(response.value));
                syncStyles(context);
                return SyncResult.Ok;
            }
            if (HttpStatus.isNetworkError(statusCode)) {
                Logger5.warn(TAG, "network error: %s", response.errorMessage);
                return SyncResult.NetworkError;
            }
            if (HttpStatus.isServerError(statusCode)) {
                Logger5.warn(TAG, "server error: %s", statusCode);
                return SyncResult.ServerError;
            }
            Logger5.error(TAG, "unexpected response: %s", statusCode);
            return SyncResult.Ok;
        } finally {
            lock.unlock();
        }
    }

    /**
     * The drive styles that the style editor and the drive's text cards read (mi_drive_styles) are the server's
     * (MiDriveStyleRepository.fetchStyles: GET familydrive/styles), each under the server's id; the flags mark the
     * defaults of sections and text cards (StyleFlags). A failed fetch keeps the styles that were there.
     */
    public void syncStyles(TaskContext context) {
        java.util.List<com.brirotix.serverapi.model.midrive.MiDriveStyle> styles;
        try {
            styles = ServiceLocator.getApiComponent().createMiDriveStyleRepository().fetchStyles().blockingGet();
        } catch (Exception e) {
            Logger5.warn(TAG, "styles not fetched: %s", e);
            return;
        }
        context.runInTransaction((db, syncContext) -> {
            db.delete("mi_drive_styles", null, null);
            for (com.brirotix.serverapi.model.midrive.MiDriveStyle style : styles) {
                ContentValues values = new ContentValues();
                values.put("id", style.getId());
                values.put("type", style.getType());
                values.put("position", style.getPosition());
                values.put("flags", (style.isDefaultPageStyle() ? StyleFlags.DEFAULT_PAGE_STYLE : 0)
                        | (style.isDefaultTextCardStyle() ? StyleFlags.DEFAULT_TEXT_CARD_STYLE : 0));
                values.put("name", style.getName());
                values.put("language", style.getLanguage());
                values.put("title_font", style.getTitleFont());
                values.put("title_color", style.getTitleColor());
                values.put("title_size", style.getTitleSizeBase());
                values.put("title_line_height", style.getTitleLineHeight());
                values.put("text_font", style.getTextFont());
                values.put("text_color", style.getTextColor());
                values.put("text_size", style.getTextSizeBase());
                values.put("text_line_height", style.getTextLineHeight());
                values.put("background", style.getBackground());
                db.insert("mi_drive_styles", null, values);
            }
            syncContext.addUri(DriveStylesContract.getContentUri());
        });
    }

    /**
     * The photos and videos removed from a drive here (MediaRemover: desired state 0, with their cloud id; a text card's
     * removal is DeleteTextCardsSync's) go in one request a drive, FamilyDriveApi's DELETE familydrive/{id}/bulk/{ids};
     * once the server answered, their rows go.
     */
    public SyncResult sendRemovedItems(TaskContext context) {
        java.util.Map<Long, java.util.Map<Long, Long>> removed = new java.util.HashMap<>(); // drive cloud id: item cloud id to row id
        try (Cursor cursor = context.getDatabase().rawQuery("select mi_drive_item_id, mi_drive_item_cloud_id, mi_drive_cloud_id"
                + " from mi_drive_items join mi_drives on mi_drive_id = mi_drive_item_mi_drive_id where mi_drive_item_desired_state = 0"
                + " and mi_drive_item_type = 1 and mi_drive_item_cloud_id is not null and mi_drive_cloud_id is not null", null)) {
            while (cursor.moveToNext()) {
                removed.computeIfAbsent(cursor.getLong(2), drive -> new java.util.HashMap<>()).put(cursor.getLong(1), cursor.getLong(0));
            }
        }
        for (java.util.Map.Entry<Long, java.util.Map<Long, Long>> drive : removed.entrySet()) {
            try {
                ServiceLocator.getInstance().getDriveApi().fetchTextCards(drive.getKey(), drive.getValue().keySet()).blockingGet();
            } catch (RuntimeException e) {
                Throwable error = e.getCause() != null ? e.getCause() : e;
                if (error instanceof StatusCodeException) {
                    return SyncResult.ServerError;
                }
                if (error instanceof java.io.IOException) {
                    return SyncResult.NetworkError;
                }
                Logger5.error(TAG, "remove items: unexpected response", error);
            }
            context.runInTransaction((db, syncContext) -> DriveItemDao.applyItemRemoval(db, syncContext, drive.getValue().values(), true, true));
        }
        return SyncResult.Ok;
    }

    /** POST /familydrive {name, description} for each new drive; its answer's id becomes the row's cloud id. */
    public SyncResult createNewDrives(TaskContext context) {
        Cursor cursor = new QueryBuilder2().setTable("mi_drives").whereNull("mi_drive_cloud_id")
                .whereEquals("mi_drive_desired_state", 1)
                .queryTable(context.getDatabase(), new String[]{"mi_drive_id", "mi_drive_name", "mi_drive_description"});
        try {
            while (cursor.moveToNext()) {
                final long id = cursor.getLong(0);
                JsonObject body = new JsonObject();
                body.addProperty("name", cursor.getString(1));
                body.addProperty("description", cursor.getString(2));
                NamedValue<FamilyDriveData> response = context.getApiClient().post("/familydrive", body.toString(), FamilyDriveData.class, null);
                int statusCode = response.getStatusCode();
                if (response.isSuccessful() && response.value != null && response.value.familydrive != null) {
                    final long cloudId = response.value.familydrive.collectionId;
                    context.runInTransaction((db, syncContext) -> {
                        ContentValues values = new ContentValues();
                        values.put("mi_drive_cloud_id", cloudId);
                        new QueryBuilder2().whereEquals("mi_drive_id", id).update(db, "mi_drives", values);
                        syncContext.addUri(ProviderContract.MiDrivesContract.CONTENT_URI);
                        syncContext.markDirty(FactoryRegistry.factory25);
                    });
                } else if (HttpStatus.isNetworkError(statusCode)) {
                    Logger5.warn(TAG, "network error: %s", response.errorMessage);
                    return SyncResult.NetworkError;
                } else if (HttpStatus.isServerError(statusCode)) {
                    Logger5.warn(TAG, "server error: %s", statusCode);
                    return SyncResult.ServerError;
                } else {
                    Logger5.error(TAG, "unexpected create response: %s", statusCode);
                }
            }
        } finally {
            cursor.close();
        }
        return SyncResult.Ok;
    }
}
