package unnamed;

/**
 * Formats the app's string resources with arguments, for code that has no Context at hand.
 */
public final class StringFormatter {
    public static final StringFormatter INSTANCE = new StringFormatter();

    private StringFormatter() {
    }

    public String format(int stringId, Object... args) {
        return AppContextHolder.require().getString(stringId, args);
    }
}
