package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Adds and removes tags on media items (MediaTagSync), which TagSyncTask and RemoveTagSyncTask
 * then send. Shared items that the user first keeps are copied to the account (KeepMediaItemsTask)
 * and their kept copies are tagged.
 */
public final class UpdateMediaItemTagsAction implements ChallengeAction {

    public final MediaTagArgs args;

    public UpdateMediaItemTagsAction(MediaTagArgs args) {
        this.args = args;
    }

    @Override
    public SyncResult run(TaskContext context) {
        ArrayList<Long> ids = Utilities.toLongList(args.getMediaItemIds());
        if (args.getKeepMediaItemIds().length != 0) {
            KeepMediaItemsTask keep = new KeepMediaItemsTask(new KeepMediaArgs().setMediaItemIds(args.getKeepMediaItemIds()));
            SyncResult result = keep.run(context);
            if (result != SyncResult.Ok) {
                return result;
            }
            ids.addAll(keep.newFileIds);
        }
        context.enqueue(new MediaTagSync(ids, Arrays.asList(args.getAddTags()),
                Arrays.asList(args.getRemoveTags()), false));
        return SyncResult.Ok;
    }
}
