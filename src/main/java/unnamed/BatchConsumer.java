/*
 * Adapts DeleteMediaItemsTask.processItem to the ItemConsumer interface. The constructor captures
 * every argument except the item, and each accept call forwards them together with the received
 * item cast to MediaItemRecord2. The lists are stored as given, so whatever processItem adds to
 * them across calls accumulates in the caller's lists. The booleans and ints stay the same for
 * every item.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands each received item to the task together with the captured arguments.
 */
public final class BatchConsumer implements ItemConsumer {
    public final DeleteMediaItemsTask task;
    public final boolean removeRemote;
    public final List localItems;
    public final boolean removeLocal;
    public final List remoteItems;
    public final boolean deleteFiles;
    public final ArrayList albumItems;
    public final boolean hasCollection;
    public final ArrayList deletableItems;
    public final ArrayList skippedItems;
    public final int flags;
    public final int state;
    public final boolean notify;
    public final ArrayList removedIds;
    public final ArrayList failedItems;
    public final Keys keys;

    /**
     * Parameters follow processItem's order, with the task in front and without the trailing item.
     */
    public BatchConsumer(DeleteMediaItemsTask task,
                  boolean removeRemote,
                  List localItems,
                  boolean removeLocal,
                  List remoteItems,
                  boolean deleteFiles,
                  ArrayList albumItems,
                  boolean hasCollection,
                  ArrayList deletableItems,
                  ArrayList skippedItems,
                  int flags,
                  int state,
                  boolean notify,
                  ArrayList removedIds,
                  ArrayList failedItems,
                  Keys keys) {
        this.task = task;
        this.removeRemote = removeRemote;
        this.localItems = localItems;
        this.removeLocal = removeLocal;
        this.remoteItems = remoteItems;
        this.deleteFiles = deleteFiles;
        this.albumItems = albumItems;
        this.hasCollection = hasCollection;
        this.deletableItems = deletableItems;
        this.skippedItems = skippedItems;
        this.flags = flags;
        this.state = state;
        this.notify = notify;
        this.removedIds = removedIds;
        this.failedItems = failedItems;
        this.keys = keys;
    }

    /**
     * An item that is not a MediaItemRecord2 fails the cast inside the try and goes to
     * ErrorReporter.propagate like any other failure.
     */
    @Override
    public final void accept(Object item) {
        // Arguments must keep processItem's parameter order. Several adjacent booleans and ints
        // would still compile if swapped.
        // processItem may throw; accept may not, so a failure goes on unchecked.
        try {
        task.processItem(
                removeRemote,
                localItems,
                removeLocal,
                remoteItems,
                deleteFiles,
                albumItems,
                hasCollection,
                deletableItems,
                skippedItems,
                flags,
                state,
                notify,
                removedIds,
                failedItems,
                keys,
                (MediaItemRecord2) item);
        } catch (Exception e) {
            throw ErrorReporter.propagate(e);
        }
    }
}
