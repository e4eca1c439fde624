/*
 * Wraps one AlbumItem as a keyed entry owned by an AlbumEntry, sorting entries by title and
 * filling a MusicAlbumItemDb row from the owner's keys. The item sits in a SingleChildHolder whose
 * parent is this entry, and compareTo, key and transform all read it from there.
 */
package unnamed;

import com.brirotix.essence.MusicAlbumItemDb;

public class AlbumItemEntry extends KeyedEmitter<Long, MusicAlbumItemDb> implements Comparable<AlbumItemEntry> {

    public final AlbumEntry owner;
    public final SingleChildHolder<AlbumItem> valueHolder = new SingleChildHolder<>(this);

    public AlbumItemEntry(AlbumEntry album, AlbumItem item) {
        this.owner = album;
        valueHolder.setChild(item);
    }

    public AlbumItem getItem() {
        return valueHolder.getChild();
    }

    @Override
    public int compareTo(AlbumItemEntry another) {
        String lhsCase = valueHolder.getChild().getTitle();
        String rhsCase = another.valueHolder.getChild().getTitle();
        boolean lhsEmpty = StringUtils.isEmpty(lhsCase);
        boolean rhsEmpty = StringUtils.isEmpty(rhsCase);
        if (lhsEmpty || rhsEmpty) {
            // Empty titles sort before non-empty ones: an empty left title against a set right
            // title gives -1, the reverse gives 1, and two empty titles are equal.
            return lhsEmpty == rhsEmpty ? 0 : rhsEmpty ? 1 : -1;
        }
        return NaturalOrderComparator2.compareNatural(valueHolder.getChild().getTitle(),
            another.valueHolder.getChild().getTitle(), false);
    }

    @Override
    public Long key() {
        return valueHolder.getChild().getId();
    }

    @Override
    public MusicAlbumItemDb transform(MusicAlbumItemDb target) {
        if (target == null) target = new MusicAlbumItemDb();
        // The row's track id comes from the owner's store key and its album id from the owner's
        // key, while the item id is written as the added time.
        target.setTrackId(owner.store.key);
        target.setAlbumId(owner.key);
        target.setAddedTime(valueHolder.getChild().getId());
        return target;
    }

    /**
     * Passes an existing row to the superclass while setting the owner and item the same way as
     * the other constructor.
     */
    public AlbumItemEntry(AlbumEntry album, AlbumItem item, MusicAlbumItemDb db) {
        super(db);
        this.owner = album;
        valueHolder.setChild(item);
    }
}
