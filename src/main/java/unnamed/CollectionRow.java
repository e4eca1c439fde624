package unnamed;

import com.brirotix.orbic.R;

/**
 * One collection in the collections list, as a row of ItemAdapter2: bound by the common
 * collection delegate (the protected collection's placeholder by its own) and identified by the
 * collection's id.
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
        return collection.kind == 512 ? R.id.collections_view_type_protected : R.id.collections_view_type_common; // 512: the Protected row
    }

    @Override
    public long getId() {
        return collection.getId();
    }
}
