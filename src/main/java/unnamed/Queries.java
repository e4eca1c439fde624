package unnamed;

import java.util.Collection;

/**
 * Row selections of a table by the server's ids: MEDIA picks media items by their cloud (file) id.
 */
public final class Queries {
    public static final Queries MEDIA = new Queries(FileIdColumn.CLOUD_ID);

    public final Column idColumn;

    public Queries(Column idColumn) {
        this.idColumn = idColumn;
    }

    public SqlExpression byIds(Collection<Long> ids) {
        return idColumn.in(ids);
    }
}
