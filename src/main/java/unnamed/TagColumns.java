package unnamed;

/**
 * The tags table's columns (TagTable) under the names that the tag tasks use.
 */
public final class TagColumns {

    private TagColumns() {
    }

}
