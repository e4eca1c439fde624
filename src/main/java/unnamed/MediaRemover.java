/*
 * Removes the media items and text cards listed by a RemoveTagPlan and reports the outcome. run
 * first refuses removal from the MiDrive keys while offline, then gathers both id lists and
 * queries which ids may be removed. It then sends item and text card count events, deletes the
 * matched ids in one transaction and shows a notification summarizing what was removed and
 * skipped. run returns SyncResult.Ok on every path, including the blocked and empty ones.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.brirotix.orbic.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MediaRemover implements ChallengeAction {

    public final RemoveTagPlan database;

    public MediaRemover(RemoveTagPlan db) {
        database = db;
    }

    @Override
    public SyncResult run(TaskContext ctx) {

        // When blocked, an error dialog has already been shown and nothing is removed.
        if (isMiDriveRemovalBlocked(ctx)) return SyncResult.Ok;


        // Media item ids come first and text card ids after them; duplicates are kept.
        int totalInput = database.getMediaItemIds().length + database.getTextCardIds().length;
        List<Long> input = new ArrayList<>(totalInput);
        input.addAll(Utilities.toLongList(database.getMediaItemIds()));
        input.addAll(Utilities.toLongList(database.getTextCardIds()));

        // With no ids there is nothing to query, so no events are sent and no notification is
        // shown.
        if (input.size() == 0) {
            return SyncResult.Ok;
        }

        RemoveResult result = queryRemovalIds(ctx, input);


        // Each event goes out only when its count is above zero, and both go out before the delete
        // transaction; the item event is keyed by the plan's key.
        if (result.textCardCount > 0)
            ((ItemCountCallback) EditorEvents.getRemoveTextCardEvent().next(result.textCardCount)).send();

        if (result.okCount > 0) {
            ((ItemCountCallback) ((Chainable3) EditorEvents.getRemoveItemEvent().forKey(database.getKey())).next(result.okCount)).send();
        }


        // Matched ids of both kinds are passed to a single removal call inside the transaction.
        ctx.runInTransaction((db, tx) -> deleteMediaItems(result, db, tx));

        showRemovalNotification(ctx, result);

        return SyncResult.Ok;
    }

    /**
     * Blocks only for the two MiDrive keys and only while the network is down; any other key, or a
     * connected network, lets removal go on.
     */
    public final boolean isMiDriveRemovalBlocked(TaskContext ctx) {
        Keys ev = database.getKey();

        if (!Keys.miDrive().equals(ev) && !Keys.miDriveFolder().equals(ev)) {
            return false;
        }

        if (Utilities.isNetworkConnected()) {
            return false;
        }

        ctx.getUi().builder()
                .setTitle(R.string.error_remove_from_mi_drive_title)
                .setFormattedSubtitle(R.string.error_remove_from_mi_drive_description)
                .show();
        return true;
    }

    /**
     * Pairs a row's id with its media item id; countItems treats a null media item id as a text
     * card.
     */
    public static Pair<Long, Long> toIdPair(MediaItemQuery itemInfo) throws Exception {
        return new Pair<>(itemInfo.getId(), itemInfo.getMediaItemId());
    }

    public static void deleteMediaItems(RemoveResult result, SQLiteDatabase db, SyncContext tx) {
        DriveItemDao.applyItemRemoval(db, tx, result.ids, true, false);
    }

    /**
     * firstId stays Long.MIN_VALUE until a row is counted, and ids collects every matched id of
     * both kinds.
     */
    public class RemoveResult {
        public int okCount = 0;
        public int textCardCount = 0;
        public long firstId = Long.MIN_VALUE;
        public Set<Long> ids = new HashSet<>();
    }

    /**
     * Tallies rows by kind and records the first row's id, whatever its kind; rows (5, null) and
     * (7, 70) give textCardCount 1, okCount 1, firstId 5 and ids {5, 7}.
     */
    public final RemoveResult countItems(List<Pair<Long, Long>> itemIds) throws Exception {
        RemoveResult result = new RemoveResult();
        for (Pair<Long, Long> mediaIds : itemIds) {
            result.ids.add(mediaIds.first);
            if (mediaIds.second == null) {
                // no media item: the id is a text card
                result.textCardCount++;
            } else {
                result.okCount++;
            }
            if (result.textCardCount + result.okCount == 1) {
                result.firstId = mediaIds.first;
            }
        }
        return result;
    }

    /**
     * Reads the name column of the item with this id; it names the item in the removed message.
     */
    public final String queryItemName(SQLiteDatabase db, long itemId) {
        return MiDriveItemsTable.getTable()
                .newCounter(db)
                .join(MiDriveItemsTable.createMiDriveColumnValues())
                .where(MiDriveItemsTable.ID.equal(itemId))
                .queryString(ColumnSet.NAME);
    }

    /**
     * Keeps the input ids whose role is 0 or 1 or whose file id is -1, reads the id and media item
     * id of each, and tallies them with countItems; blockingGet makes the calling thread wait for
     * the result.
     */
    public final RemoveResult queryRemovalIds(TaskContext ctx, List<Long> input) {
        return MiDriveItemsTable.getTable()
                .newCounter(ctx.getDatabase())
                .join(MiDriveItemsTable.createMiDriveColumnValues(), MiDriveItemsTable.createMiDriveItemValues(), ColumnSet.columns())
                .where(MiDriveItemsTable.ID.in(input).and(
                        MemberTable.role.in(0L, 1L)
                                .or(FileIdColumn.ID.equal(-1L))
                ))
                .queryAs(new MediaItemQuery(new Column[]{MiDriveItemsTable.ID, MiDriveItemsTable.MEDIA_ITEM_ID}))
                .map(itemInfo -> toIdPair(itemInfo))
                .toList()
                .map(itemIds -> countItems(itemIds))
                .blockingGet();
    }

    public final void showRemovalNotification(TaskContext ctx, RemoveResult result) {
        // Skipped counts are requested minus removed, per kind; 3 media ids and 2 text card ids
        // with okCount 2 and textCardCount 2 give miDriveSkipped 1 and storyBoardSkipped 0.
        int miDriveSkipped = database.getMediaItemIds().length - result.okCount;
        int storyBoardSkipped = database.getTextCardIds().length - result.textCardCount;
        NotificationBuilder nb = new NotificationBuilder();
        FormattedText2 text;
        // This branch covers anything removed, or nothing skipped; the else branch is the case
        // where nothing was removed but something was skipped.
        if (result.okCount != 0 || result.textCardCount != 0 || (miDriveSkipped == 0 && storyBoardSkipped == 0)) {
            if (result.okCount == 0 && result.textCardCount == 0) {
                text = null;
            } else {
                // at least something has been removed
                nb.setGreenBackgroundStyle();
                FormattedText2 okCountText = miDriveSkipped != 0 ?
                        FormattedText2.ofPlural(R.plurals.items_count, miDriveSkipped, miDriveSkipped) :
                        null;
                FormattedText2 textCardCountText = storyBoardSkipped != 0 ?
                        FormattedText2.ofPlural(R.plurals.text_cards_count, storyBoardSkipped, storyBoardSkipped) :
                        null;
                // The removed message names the item at firstId; when text cards were also
                // removed, it is wrapped in a message that adds their count.
                if (result.okCount != 0) {
                    String itemName = queryItemName(ctx.getDatabase(), result.firstId);
                    text = FormattedText2.ofPlural(R.plurals.remove_from_midrive_notification_removed,
                            result.okCount, result.okCount, itemName);
                    if (result.textCardCount != 0) {
                        text = FormattedText2.ofPlural(R.plurals.remove_from_midrive_notification_removed_with_text_cards,
                                result.textCardCount, text, result.textCardCount);
                    }
                } else {
                    text = FormattedText2.ofPlural(R.plurals.delete_items_notification_deleted_text_cards,
                            result.textCardCount, result.textCardCount);
                }
                // Skipped items of both kinds use one resource with both counts. Skipped items of
                // one kind use a plural on the total together with that kind's text, so the
                // example above gives total 1 with the items-count text.
                if (okCountText != null && textCardCountText != null) {
                    text = FormattedText2.ofResource(R.string.delete_items_notification_skipped_multiple_types,
                            text, miDriveSkipped, storyBoardSkipped);
                } else if (okCountText != null || textCardCountText != null) {
                    text = FormattedText2.ofPlural(R.plurals.delete_items_notification_skipped_single_type,
                            miDriveSkipped + storyBoardSkipped, text,
                            okCountText != null ? okCountText : textCardCountText);
                }
            }
        } else {
            // nothing removed, every item has been skipped
            nb.setRedBackground();
            int skippedCount = miDriveSkipped + storyBoardSkipped;
            // Exactly one skipped item has its own string; any other total uses the plural.
            if (skippedCount == 1) {
                text = FormattedText2.ofResource(R.string.remove_from_midrive_notification_all_skipped_one);
            } else {
                text = FormattedText2.ofPlural(R.plurals.remove_from_midrive_notification_all_skipped,
                        skippedCount, skippedCount);
            }
        }
        nb.setSubtitle(text).show();
    }
}
