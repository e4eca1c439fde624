package unnamed;

/**
 * A page row of the given page table columns.
 */
public final class PageProjection extends BaseQuery<PageProjection> {
    public PageProjection(Column... columns) {
        super(MiDrivePagesTable.getTable(), columns);
    }
}
