/*
 * Mutable holder pairing a header with its item map, which starts null.
 */
package unnamed;

public final class DynamicHeaderState {
    public com.brirotix.devicefolders.list.dynamicheader.DynamicHeader header;
    public ItemMap<MediaItem7> source = null;
}
