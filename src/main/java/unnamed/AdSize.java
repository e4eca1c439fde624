/*
 * Maps each of three ad placement sizes to a short slug and a numeric code.
 */
package unnamed;

/**
 * Ad placement sizes.
 */
public enum AdSize {
    FULLSCREEN,
    BANNER,
    MEDREC;

    public static AdSize[] allSizes() {
        return new AdSize[] { FULLSCREEN, BANNER, MEDREC };
    }
    public String toSlug() {
        switch (this) {
            case FULLSCREEN: return "full";
            case BANNER: return "banner";
            case MEDREC: return "med-rec";
        }
        return "none";
    }

    public int getCode() {
        switch (this) {
            // Codes 0 to 2 follow the declaration order, so each one equals the constant's
            // ordinal().
            case FULLSCREEN: return 0;
            case BANNER: return 1;
            case MEDREC: return 2;
        }
        return -1;
    }

}
