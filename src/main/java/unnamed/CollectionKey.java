/*
 * Declares two key constants, MEDIA_ITEM_ID and CLOUD_ID, in that ordinal order.
 */
package unnamed;

public enum CollectionKey {
    MEDIA_ITEM_ID, CLOUD_ID;

    private CollectionKey() {
    }
}
