/*
 * Wraps a dotted version string and orders versions part by part numerically. Equality and hashing
 * use the raw string, unlike ordering.
 */
package unnamed;

public class Version2 implements Comparable<Version2> {
    public static final Version2 EMPTY = new Version2("");
    public final String version;

    /**
     * Null input yields null rather than a wrapper around null.
     */
    public static Version2 parse(String version) {
        if (version != null) {
            return new Version2(version);
        }
        return null;
    }

    public Version2(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public static int parseIntOrDefault(String str, int defaultValue) {
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Override
    public int compareTo(Version2 other) {
        // For example, "1.2" against "1.10" compares 2 with 10 and is lower, unlike a plain string
        // comparison.
        String[] parts = version.split("\\.");
        String[] otherParts = other.version.split("\\.");

        int length = Math.min(parts.length, otherParts.length);
        for (int i = 0; i < length; i++) {
            // Non-numeric parts count as -1. So "1.x" and "1.y" compare as 0 while equals reports
            // them different, and EMPTY (one empty part) sorts below "0".
            int result = Integer.compare(parseIntOrDefault(parts[i], -1), parseIntOrDefault(otherParts[i], -1));
            if (result != 0) return result;
        }
        // With an equal prefix, the version with more parts is greater, so "1.2" is lower than
        // "1.2.0".
        return Integer.compare(parts.length, otherParts.length);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Version2)) {
            return false;
        }
        if (!ObjectUtils.equalsNullSafe(this.version, ((Version2)obj).version)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return this.version.hashCode();
    }

    @Override
    public String toString() {
        return version;
    }
}
