/*
 * Orders stored records by name, then by domain ignoring case, then by path. Two records compare
 * equal only when all three match after the null and dotless-domain normalizations.
 */
package unnamed;

import java.io.Serializable;
import java.util.Comparator;

public class CookieComparator
        implements Serializable, Comparator<StoredRecord> {
    @Override
    public int compare(StoredRecord c1, StoredRecord c2) {
        int result = c1.getName().compareTo(c2.getName());

        if (result == 0) {
            // then the domains, ignoring case; a domain without a dot gets ".local"
            String d1 = c1.getDomain();
            if (d1 == null) {
                d1 = "";
            } else if (d1.indexOf('.') == -1) {
                // Example: "localhost" becomes "localhost.local", so it ties with a record whose
                // domain is already "localhost.local". A null domain compares as the empty string.
                d1 += ".local";
            }
            String d2 = c2.getDomain();
            if (d2 == null) {
                d2 = "";
            } else if (d2.indexOf('.') == -1) {
                d2 += ".local";
            }
            result = d1.compareToIgnoreCase(d2);
        }

        if (result == 0) {
            // and now the paths
            String p1 = c1.getPath();
            if (p1 == null) {
                // A missing path counts as "/", so null and "/" tie.
                p1 = "/";
            }
            String p2 = c2.getPath();
            if (p2 == null) {
                p2 = "/";
            }
            result = p1.compareTo(p2);
        }
        return result;
    }
}
