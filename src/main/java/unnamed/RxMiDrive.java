package unnamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * The MiDrive server calls that the sync tasks run, with the answers as the tasks use them.
 */
public final class RxMiDrive {

    private RxMiDrive() {
    }

    /**
     * Adds the media items, by their cloud ids, to the MiDrive in one bulk call; the cloud's answer
     * for each media cloud id.
     */
    public static Single<Map<Long, AddedItemResult>> findMiDriveCloudIds(long miDriveCloudId, Collection<Long> mediaItemCloudIds) {
        return ServiceLocator.getInstance().getFamilyDriveApi()
                .addItemsBulk(miDriveCloudId, mediaItemCloudIds)
                .map(RxMiDrive::toResults);
    }

    public static Map<Long, AddedItemResult> toResults(Map<Long, FamilyItem> items) {
        Map<Long, AddedItemResult> results = new HashMap<>();
        for (Map.Entry<Long, FamilyItem> entry : items.entrySet()) {
            FamilyItem item = entry.getValue();
            results.put(entry.getKey(), new AddedItemResult(item.cloudId, item.mediaUuid, item.userId, item.createdOn, item.modifiedOn));
        }
        return results;
    }
}
