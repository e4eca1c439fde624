package unnamed;

/**
 * The tags table's columns (TagTable) under the names that the tag tasks use.
 */
public final class TagColumns {

    private TagColumns() {
    }

    public static final Column state = TagTable.state;
    public static final Column name = TagTable.tagName;
    public static final Column type = TagTable.tagType;
    public static final Column tagCreatedBy = TagTable.tagCreatedBy;
}
