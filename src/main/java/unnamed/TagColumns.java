package unnamed;

/**
 * The tag tasks read the tags table's columns from TagTable.
 */
public final class TagColumns {

    private TagColumns() {
    }

}
