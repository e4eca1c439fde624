package unnamed;

/**
 * The text direction heuristics that TextDirectionFormatter uses: each tells whether a stretch of
 * text reads right to left. DEFAULT goes by the first character with a strong direction and takes
 * left to right when there is none; RTL and LTR give their direction whatever the text.
 */
public final class DirectionHeuristics {
    public static final CharSequenceMatcher DEFAULT = DirectionHeuristics::isFirstStrongRtl;
    public static final CharSequenceMatcher RTL = (text, start, end) -> true;
    public static final CharSequenceMatcher LTR = (text, start, end) -> false;

    private DirectionHeuristics() {
    }

    public static boolean isFirstStrongRtl(CharSequence text, int start, int end) {
        for (int i = start; i < end; i++) {
            switch (Character.getDirectionality(text.charAt(i))) {
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
                    return false;
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
                    return true;
                default:
                    break;
            }
        }
        return false;
    }
}
