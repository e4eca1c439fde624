package unnamed;

/**
 * Character checks for XML 1.0 text.
 */
public final class XmlCharUtils {
    private XmlCharUtils() {
    }

    /**
     * True for the control characters that XML 1.0 does not allow: those below 0x20 other than tab,
     * line feed and carriage return, and the non-characters U+FFFE and U+FFFF.
     */
    public static boolean isInvalidControl(char c) {
        if (c < 0x20) {
            return c != '\t' && c != '\n' && c != '\r';
        }
        return c == '\uFFFE' || c == '\uFFFF';
    }
}
