package unnamed;

/**
 * Texts from string resources, formatted when they are shown.
 */
public final class ResourceStrings {
    private ResourceStrings() {
    }

    public static FormattedText2 getString(int resId) {
        return FormattedText2.ofResource(resId);
    }

    public static FormattedText2 ofResource(int resId, Object... args) {
        return FormattedText2.ofResource(resId, args);
    }
}
