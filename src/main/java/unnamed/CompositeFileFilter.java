/*
 * Combines file filters with a logical AND. A file passes only if every stored filter accepts it;
 * filters are checked in list order and the check stops at the first rejection. An empty list
 * rejects every file.
 */
package unnamed;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CompositeFileFilter extends AbstractFileFilter implements Serializable {

    public final List<FileAndNameFilter> filters;

    /**
     * The given list is copied, so later changes to the caller's list do not alter this filter.
     * Null yields an empty list, which makes both accept methods return false.
     */
    public CompositeFileFilter(List<FileAndNameFilter> list) {
        if (list == null) {
            filters = new ArrayList<FileAndNameFilter> ();
        } else {
            filters = new ArrayList<FileAndNameFilter> (list);
        }
    }

    @Override
    public boolean accept(File file) {
        if (filters.isEmpty()) {
            return false;
        }
        for (FileAndNameFilter filter : filters) {
            if (filter.accept(file) == false) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        // The result is the base string followed by the filters in parentheses, so two filters
        // print as base(f1,f2) and a null entry prints as null.
        StringBuilder buffer = new StringBuilder();
        buffer.append(super.toString());
        buffer.append("(");
        if (filters != null) {
            for (int i = 0; i < filters.size(); i++) {
                if (i > 0) {
                    buffer.append(",");
                }
                Object filter = filters.get(i);
                buffer.append(filter == null ? "null" : filter.toString());
            }
        }
        buffer.append(")");
        return buffer.toString();
    }

    @Override
    public boolean accept(File file, String str) {
        if (filters.isEmpty()) {
            return false;
        }
        for (FileAndNameFilter filter : filters) {
            if (filter.accept(file, str) == false) {
                return false;
            }
        }
        return true;
    }
}
