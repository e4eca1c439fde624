/*
 * Mutable holder for an item's validity, closed flag, header and length.
 */
package unnamed;

public class ItemState {
    public boolean valid;
    public LongPair header;
    public boolean closed;
    public long length;
}
