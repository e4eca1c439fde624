/*
 * Wraps a FileAndNameFilter and answers the opposite of it, for both the File form and the
 * directory-plus-name form of accept.
 */
package unnamed;

import java.io.File;
import java.io.Serializable;

public class InvertedFileFilter extends AbstractFileFilter implements Serializable {
    public final FileAndNameFilter filter;

    public InvertedFileFilter(FileAndNameFilter filter) {
        // Rejecting null here lets both accept methods and toString use filter without a check.
        if (filter == null) {
            throw new IllegalArgumentException("The filter must not be null");
        } else {
            this.filter = filter;
        }
    }

    @Override
    public boolean accept(File file) {
        return !this.filter.accept(file);
    }

    @Override
    public String toString() {
        // The wrapped filter's own text follows the base text in parentheses.
        return super.toString() + "(" + this.filter.toString() + ")";
    }

    @Override
    public boolean accept(File dir, String name) {
        return !this.filter.accept(dir, name);
    }
}
