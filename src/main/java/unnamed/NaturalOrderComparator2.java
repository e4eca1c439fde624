package unnamed;

/**
 * Natural order of strings: runs of digits compare by their numeric value, so "Track 2" comes
 * before "Track 10"; the rest compares character by character, case folded unless caseSensitive.
 */
public final class NaturalOrderComparator2 {
    private NaturalOrderComparator2() {
    }

    public static int compareNatural(String a, String b, boolean caseSensitive) {
        int i = 0, j = 0;
        while (i < a.length() && j < b.length()) {
            char ca = a.charAt(i), cb = b.charAt(j);
            if (Character.isDigit(ca) && Character.isDigit(cb)) {
                int si = i, sj = j;
                while (i < a.length() && Character.isDigit(a.charAt(i))) i++;
                while (j < b.length() && Character.isDigit(b.charAt(j))) j++;
                String na = a.substring(si, i).replaceFirst("^0+(?=.)", "");
                String nb = b.substring(sj, j).replaceFirst("^0+(?=.)", "");
                int result = na.length() != nb.length() ? Integer.compare(na.length(), nb.length()) : na.compareTo(nb);
                if (result != 0) return result;
            } else {
                if (!caseSensitive) {
                    ca = Character.toLowerCase(Character.toUpperCase(ca));
                    cb = Character.toLowerCase(Character.toUpperCase(cb));
                }
                if (ca != cb) return Character.compare(ca, cb);
                i++;
                j++;
            }
        }
        return Integer.compare(a.length() - i, b.length() - j);
    }
}
