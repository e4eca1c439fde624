package unnamed;

/**
 * The bits of a drive style's flags (mi_drive_styles.flags): the style that the server marks as
 * the default for page headers, and the one it marks as the default for text cards.
 */
public final class StyleFlags {
    public static final int DEFAULT_PAGE_STYLE = 1;
    public static final int DEFAULT_TEXT_CARD_STYLE = 2;

    public static boolean isCoverStyle(int flags) {
        return (flags & DEFAULT_TEXT_CARD_STYLE) != 0;
    }

    public static boolean isHeaderStyle(int flags) {
        return (flags & DEFAULT_PAGE_STYLE) != 0;
    }
}
