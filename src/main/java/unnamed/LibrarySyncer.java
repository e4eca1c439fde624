/*
 * Brings the upload queue in line with the user's upload preferences. run loads the preferences
 * and calls applyDiff inside runInTransaction. applyDiff queries the ids that should be queued and
 * the ids already queued, then takes the two set differences in each direction. It removes flags
 * for stale ids and then sets flags for new ids through MediaItemMergeHelper.updateMediaItemFlags.
 * run always reports SyncResult.Ok whatever the diff finds.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class LibrarySyncer implements ChallengeAction
{
    @Override
    public SyncResult run(TaskContext context)
    {
        final UploadPreferences uploadPreferences = UploadPreferences.loadForUser(context);
        // applyDiff receives the database and sync context that runInTransaction supplies, and the
        // flag updates are written through them.
        context.runInTransaction(new DatabaseTransaction()
        {
            public void execute(SQLiteDatabase database, SyncContext syncContext)
            {
                applyDiff(context, uploadPreferences, database, syncContext);
            }
        });

        return SyncResult.Ok;
    }

    /**
     * 查询类型匹配、且可用的数据
     */
    public final HashSet<Long> queryMatchingIds(SQLiteDatabase db, UploadPreferences uploadPreferences)
    {
        // 如果未开启同步，不用检查匹配的数据 ID 列表
        if (!uploadPreferences.isAutoUploadEnabled()) return new HashSet<>();

        // 按类型过滤，忽略掉类型不符合过滤器的数据
        int mimeTypeFlags = 0;
        if (uploadPreferences.isPhotos()) mimeTypeFlags |= 1;
        if (uploadPreferences.isVideos()) mimeTypeFlags |= 2;
        // Bit 1 selects photos and bit 2 videos. With neither set the empty result makes applyDiff
        // treat every queued id as stale and remove it; the same happens when auto upload is off.
        if (mimeTypeFlags == 0) return new HashSet<>();
        // A row matches only if it passes a STATE mask check, its MEDIA_TYPE is tested against the
        // chosen flags with bitAnd, and its SYNC_INFO is not 4.
        SqlExpression condition = FileIdColumn.STATE.hasMaskedFlags(1 << 2, 1 << 16 | 1 << 5 | 1 << 0)
                .and(FileIdColumn.MEDIA_TYPE.bitAnd(mimeTypeFlags))
                .and(FileIdColumn.SYNC_INFO.notEqual(4L)); // 4: an upload cancelled (MediaItemMergeHelper.resetItemsState)

        // 如果没有同步整个文件夹
        if (!uploadPreferences.isUploadAllFolders())
        {
            // When not every folder is uploaded, a further QueryOrder.STATE mask condition narrows
            // the rows selected through the folder join.
            condition = condition.and(QueryOrder.STATE.hasMaskedFlags(1 << 5, 0));
        }

        List<Long> ids = FileIdColumn.query(db)
                .join(FileIdColumn.folderJoin())
                .where(condition).queryLongList(FileIdColumn.ID);
        // Returned as a HashSet so the membership checks in applyDiff take constant time per id.
        return new HashSet<>(ids);
    }

    /**
     * 查询上传队列中的数据列表
     */
    public final HashSet<Long> queryExistingIds(SQLiteDatabase db)
    {
        // Queued rows are picked by a STATE mask check alone, with no folder join.
        List<Long> ids = FileIdColumn.query(db)
                .where(FileIdColumn.STATE.hasMaskedFlags(1 << 1, 1 << 0 | 1 << 5))
                .queryLongList(FileIdColumn.ID);
        return new HashSet<Long>(ids);
    }

    public final void applyDiff(TaskContext context, UploadPreferences uploadPreferences, SQLiteDatabase db, SyncContext syncContext)
    {
        // 获取所有满足条件且可用的数据 ID 列表
        HashSet<Long> matchingIds = queryMatchingIds(context.getDatabase(), uploadPreferences);

        HashSet<Long> existingIds = queryExistingIds(context.getDatabase());

        // 要添加的数据列表
        ArrayList<Long> insertIds = new ArrayList<>();

        // 要删除的数据列表
        ArrayList<Long> deleteIds = new ArrayList<>();

        // Example: matching {1,2,3} and queued {2,3,4} give insertIds [1] and deleteIds [4], while
        // ids 2 and 3 are left untouched.
        for (Long entity : matchingIds)
        {
            if (!existingIds.contains(entity))
            {
                insertIds.add(entity);
            }
        }
        for (Long entity : existingIds)
        {
            if (!matchingIds.contains(entity))
            {
                deleteIds.add(entity);
            }
        }

        // Each update is skipped when its list is empty. Removals run before additions.
        if (deleteIds.size() != 0)
        {
            // 从待上传队列中删除
            MediaItemMergeHelper.updateMediaItemFlags(db, syncContext, deleteIds, 0, 0x3);
        }

        if (insertIds.size() != 0)
        {
            // 添加到待上传队列
            MediaItemMergeHelper.updateMediaItemFlags(db, syncContext, insertIds, -1, 0x2);
        }
    }
}
