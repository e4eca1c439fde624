package unnamed;

/**
 * A directory whose content is one text value, kept under tag 0; the photo metadata reader reads
 * a camera make, a date and a flash state from it.
 */
public abstract class ValueDirectory extends Directory {
    public String getValue() {
        return getString(0);
    }
}
