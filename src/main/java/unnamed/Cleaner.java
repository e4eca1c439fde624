package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.brirotix.provider.ProviderContract;

/**
 * Brings the media items' hidden mark (the hidden column and state bit 64) in line with the folders and collections that hold them,
 * after those were made invisible or visible, or items were added to or removed from them: an item
 * is hidden when it is held only by invisible device folders (state bit 1024) and invisible
 * collections (state bit 32). Collection items marked deleted (state bit 8) hold nothing, and an
 * item that nothing holds stays visible.
 */
public final class Cleaner {
    public static final int INVISIBLE_FOLDER = 1 << 10;
    public static final int INVISIBLE_COLLECTION = 1 << 5;
    public static final int DELETED_COLLECTION_ITEM = 8;
    /** The item's state bit that keeps it out of the timelines (MediaItemQueries' plain lists leave bit 64 out). */
    public static final int HIDDEN_ITEM = 64;

    public void clean(SQLiteDatabase db, SyncContext context) {
        String hidden = "CASE WHEN (" + held(false) + ") AND NOT (" + held(true) + ") THEN 1 ELSE 0 END";
        String hiddenColumn = FileIdColumn.HIDDEN.getName();
        String state = FileIdColumn.STATE.getName();
        SQLiteStatement update = db.compileStatement("UPDATE " + FileIdColumn.getSchema().getTableName()
                + " SET " + hiddenColumn + " = " + hidden + ", " + state + " = (" + state + " & ~" + HIDDEN_ITEM + ") | (" + hidden
                + " * " + HIDDEN_ITEM + ") WHERE " + hiddenColumn + " != " + hidden + " OR (" + state + " & " + HIDDEN_ITEM + ") != "
                + hidden + " * " + HIDDEN_ITEM);
        try {
            // hidden stands four times and holds held() twice: eight times the three bits.
            int index = 1;
            for (int i = 0; i < 8; i++) {
                update.bindLong(index++, INVISIBLE_FOLDER);
                update.bindLong(index++, DELETED_COLLECTION_ITEM);
                update.bindLong(index++, INVISIBLE_COLLECTION);
            }
            if (update.executeUpdateDelete() != 0) {
                context.addUri(ProviderContract.MediaItemsContract.CONTENT_URI);
            }
        } finally {
            update.close();
        }
    }

    /**
     * Whether a visible (or an invisible) device folder or collection holds the media item; binds
     * the folder bit, the deleted-item bit and the collection bit, in that order.
     */
    private static String held(boolean visible) {
        String test = visible ? " = 0" : " != 0";
        String item = FileIdColumn.getSchema().getTableName() + "." + FileIdColumn.ID.getName();
        return "EXISTS (SELECT 1 FROM " + QueryOrder.getSchema().getTableName() + " JOIN "
                + DeviceFolderTable.getSchema().getTableName() + " ON " + DeviceFolderTable.idColumn.getName()
                + " = " + QueryOrder.FOLDER_ID.getName() + " WHERE " + QueryOrder.MEDIA_ITEM_ID.getName()
                + " = " + item + " AND (" + DeviceFolderTable.stateColumn.getName() + " & ?)" + test + ")"
                + " OR EXISTS (SELECT 1 FROM " + CollectionItemsTable.getTable().getTableName() + " ci JOIN "
                + CollectionsContract.getTableSchema().getTableName() + " c ON c." + CollectionsContract.ID.getName()
                + " = ci." + CollectionItemsTable.COLLECTION_ID.getName() + " WHERE ci."
                + CollectionItemsTable.MEDIA_ITEM_ID.getName() + " = " + item + " AND (ci."
                + CollectionItemsTable.STATE.getName() + " & ?) = 0 AND (c." + CollectionsContract.STATE.getName()
                + " & ?)" + test + ")";
    }
}
