package unnamed;

/**
 * A media_items row of the columns that a query names; the delete's permission step reads it as a
 * MediaItemRecord2.
 */
public final class MediaItemProjection extends BaseQuery<MediaItemProjection> {

    public MediaItemProjection(Column[] projection) {
        super(FileIdColumn.table(), projection);
    }
}
