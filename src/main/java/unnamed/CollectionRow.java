package unnamed;

import com.brirotix.orbic.R;

/**
 * One collection in the collections list, as a row of ItemAdapter2: bound by the common
 * collection delegate and identified by the collection's id.
 */
public final class CollectionRow implements IdentifiedItem {
    public final MediaItem7 collection;

    public CollectionRow(MediaItem7 collection) {
        this.collection = collection;
    }

    public MediaItem7 getCollection() {
        return collection;
    }

    @Override
    public int getKind() {
        return R.id.collections_view_type_common;
    }

    @Override
    public long getId() {
        return collection.getId();
    }
}
