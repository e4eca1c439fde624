package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonObject;
import com.brirotix.provider.ProviderContract;

/**
 * Renames a tag. Tags are known to the cloud by name, so a new name that another tag has already
 * merges the two: until the user confirms that (TagRenameConfirmDialog), only the question is
 * posted under the operation id. A merge moves the tag's items to the other tag, where
 * TagSyncTask sends them, and deletes the renamed tag as TagDeleteAction does. A plain rename
 * marks the name for sync (tag_sync_name), sends it (PUT tags/{cloudId}, as TagSaver sends a new
 * tag) and clears the mark once the server has it; a tag made on the phone first learns its cloud id
 * from a tag-list refresh, and one not yet in the cloud goes there under its new name.
 */
public final class TagRenameAction implements ChallengeAction, DatabaseTransaction {

    public final TagRenameArgs args;
    public long otherTagId = Long.MIN_VALUE;

    public TagRenameAction(TagRenameArgs args) {
        this.args = args;
    }

    @Override
    public SyncResult run(TaskContext context) {
        // A tag made on the phone learns its cloud id at a tag-list refresh, which matches rows by name: one runs
        // before the name changes, so that the new name can be sent.
        if (android.database.DatabaseUtils.queryNumEntries(context.getDatabase(), "tags", "tag_id=? AND tag_cloud_id IS NULL",
                new String[]{String.valueOf(args.getTagId())}) != 0) {
            new RefreshTagListSyncTask().run(context);
        }
        String normalizedName = ProviderContract.TagsContract.normalizeName(args.getName());
        Cursor cursor = new QueryBuilder2()
                .whereEquals("tag_normalized_name", normalizedName)
                .whereNotEquals("tag_id", args.getTagId())
                .queryDatabase(context.getDatabase(), "tags", new String[]{"tag_id"});
        try {
            otherTagId = cursor.moveToNext() ? cursor.getLong(0) : Long.MIN_VALUE;
        } finally {
            cursor.close();
        }
        boolean needsConfirmation = otherTagId != Long.MIN_VALUE && !args.isConfirmedMerge();
        if (!needsConfirmation) {
            context.runInTransaction(this);
        }
        if (args.getOperationId() != null) {
            StateHub.getInstance().postValue(args.getOperationId(),
                    new OperationResult(needsConfirmation, args.getTagId(), args.getName()));
        }
        return otherTagId == Long.MIN_VALUE ? sendName(context) : SyncResult.Ok;
    }

    public final SyncResult sendName(TaskContext context) {
        Cursor cursor = new QueryBuilder2().whereEquals("tag_id", args.getTagId()).whereNotNull("tag_cloud_id")
                .queryDatabase(context.getDatabase(), "tags", new String[]{"tag_cloud_id"});
        long cloudId;
        try {
            if (!cursor.moveToNext()) {
                return SyncResult.Ok;
            }
            cloudId = cursor.getLong(0);
        } finally {
            cursor.close();
        }
        JsonObject body = new JsonObject();
        body.addProperty("tag", args.getName());
        int status = context.getApiClient().put("/tags/" + cloudId, body.toString(), null).getStatusCode();
        if (HttpStatus.isNetworkError(status)) {
            return SyncResult.NetworkError;
        } else if (HttpStatus.isServerError(status)) {
            return SyncResult.ServerError;
        } else if (status == 200) {
            context.runInTransaction((db, syncContext) -> {
                ContentValues values = new ContentValues();
                values.put("tag_sync_name", 0);
                db.update("tags", values, "tag_id=? AND tag_name=?", new String[]{String.valueOf(args.getTagId()), args.getName()});
            });
        }
        return SyncResult.Ok;
    }

    @Override
    public void execute(SQLiteDatabase db, SyncContext syncContext) {
        String tagId = String.valueOf(args.getTagId());
        if (otherTagId == Long.MIN_VALUE) {
            ContentValues values = new ContentValues();
            values.put("tag_name", args.getName());
            values.put("tag_normalized_name", ProviderContract.TagsContract.normalizeName(args.getName()));
            values.put("tag_sync_name", 1);
            db.update("tags", values, "tag_id=?", new String[]{tagId});
        } else {
            ContentValues values = new ContentValues();
            values.put("media_item_tag_tag_id", otherTagId);
            values.put("media_item_tag_desired_state", 1);
            values.put("media_item_tag_has_cloud_copy", 0);
            db.updateWithOnConflict("media_item_tags", values, "media_item_tag_tag_id=?",
                    new String[]{tagId}, SQLiteDatabase.CONFLICT_IGNORE);
            new TagDeleteAction(new TagIdsArgs().setTagIds(args.getTagId())).execute(db, syncContext);
            syncContext.markDirty(FactoryRegistry.factory28);
        }
        syncContext.addUri(ProviderContract.TagsContract.CONTENT_URI);
    }
}
