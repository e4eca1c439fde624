package unnamed;

/**
 * The request of RemoveItemsOperation: the ids of the device folders whose items are discarded.
 */
public interface FolderSelection {
    long[] getFolderIds();
}
