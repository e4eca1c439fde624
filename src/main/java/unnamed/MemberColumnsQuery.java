package unnamed;

/**
 * A drive member row of the given member table columns.
 */
public final class MemberColumnsQuery extends BaseQuery<MemberColumnsQuery> {
    public MemberColumnsQuery(Column... columns) {
        super(MemberTable.getTable(), columns);
    }
}
