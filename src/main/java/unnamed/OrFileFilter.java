package unnamed;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Filters files using the supplied filters.
 * <p>
 * The combination will return true if any of the filters return true.
 * A false result will only be returned if all the filters return false.
 * <p>
 * Note that the filters are not synchronized.
 */
public class OrFileFilter extends AbstractFileFilter implements Serializable {

    /** The list of filters combined. */
    public final List<FileAndNameFilter> filters;

    /**
     * Constructs a new instance of <code>OrFileFilter</code> which returns
     * true if any of the filters in the list return true.
     *
     * @param fileFilters the list of fileFilters combined with an OR logic,
     * may be null which is treated like an empty list
     */
    public OrFileFilter(final List<FileAndNameFilter> fileFilters) {
        if (fileFilters == null) {
            this.filters = new ArrayList<FileAndNameFilter>();
        } else {
            // The list is copied, so later changes to the caller's list do not affect this filter.
            // With a null or empty list, both accept methods always return false.
            this.filters = new ArrayList<FileAndNameFilter>(fileFilters);
        }
    }

    /**
     * Checks the filter to see if the file can be included.
     * This filter returns <code>true</code> if any filters in the list return <code>true</code>.
     * Otherwise, it returns <code>false</code>.
     *
     * @param file  the File to check
     * @return true if the file is accepted by any of the contained filters
     */
    @Override
    public boolean accept(final File file) {
        // Stops at the first accepting filter, and later filters are not asked. Filters run in
        // list order.
        for (final FileAndNameFilter fileFilter : filters) {
            if (fileFilter.accept(file)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a String representation of this file filter.
     *
     * @return a String representation
     */
    @Override
    public String toString() {
        final StringBuilder buffer = new StringBuilder();
        buffer.append(super.toString());
        buffer.append("(");
        if (filters != null) {
            for (int i = 0; i < filters.size(); i++) {
                if (i > 0) {
                    buffer.append(",");
                }
                // Entries are not checked for null on construction; here a null entry prints as
                // "null".
                final Object filter = filters.get(i);
                buffer.append(filter == null ? "null" : filter.toString());
            }
        }
        buffer.append(")");
        return buffer.toString();
    }

    /**
     * Checks the filter to see if the file name can be included.
     * This filter returns <code>true</code> if any filters in the list return <code>true</code>.
     * Otherwise, it returns <code>false</code>.
     *
     * @param dir parent directory of the file
     * @param name  the File to check
     * @return true if the file is accepted by any of the contained filters
     */
    @Override
    public boolean accept(final File dir, final String name) {
        // Same rule as accept(File): this stops at the first filter that accepts the dir and name
        // pair, otherwise returns false.
        for (final FileAndNameFilter fileFilter : filters) {
            if (fileFilter.accept(dir, name)) {
                return true;
            }
        }
        return false;
    }
}
