/*
 * Orders records by path length, longest first, with a null path counted as length 1.
 */
package unnamed;

import java.util.Comparator;
import java.util.Date;

public class PathComparator implements Comparator<StoredRecord> {

    public static final PathComparator DEFAULT = new PathComparator();

    @Override
    public int compare(StoredRecord lhs, StoredRecord rhs) {
        int left = pathLength(lhs);
        // diff is right minus left, so "a/b" (3) against "a" (1) gives -2 and the longer path
        // sorts first.
        int diff = pathLength(rhs) - left;

        // On equal lengths, two BaseMapping records that both have dates sort oldest first;
        // otherwise they stay tied.
        if (diff == 0 && (lhs instanceof BaseMapping) && (rhs instanceof BaseMapping)) {
            Date leftDate = ((BaseMapping) lhs).getDate();
            Date rightDate = ((BaseMapping) rhs).getDate();
            if (!(leftDate == null || rightDate == null)) {
                return Long.compare(leftDate.getTime(), rightDate.getTime());
            }
        }
        return diff;
    }

    public final int pathLength(StoredRecord lhs) {
        String path = lhs.getPath();
        return path != null ? path.length() : 1;
    }
}
