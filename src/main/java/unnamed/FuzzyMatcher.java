/*
 * Scores how well a candidate string contains the stored pattern as an in-order, case-insensitive
 * subsequence, and builds highlight spans for the matched runs. Both strings are NFD-normalized,
 * the pattern once at construction and each candidate per call. A match earns 10 points per
 * pattern character at a word boundary and a bonus that grows by 5 with each consecutive matched
 * character, and loses 1 per skipped letter. Matched runs are recorded as start-to-end pairs in an
 * array and turned into spans by the factory in options.
 */
package unnamed;

import java.text.Normalizer;

public final class FuzzyMatcher {

    public final CharSequence text;
    public final SpanHighlighter.Factory options;

    public FuzzyMatcher(CharSequence text, SpanHighlighter.Factory options) {
        this.text = normalize(text);
        this.options = options;
    }

    /**
     * Both upper- and lower-case forms are compared because some characters match in only one of
     * the two case mappings.
     */
    public static boolean charsEqualIgnoreCase(int a, int b) {
        return a == b || Character.toUpperCase(a) == Character.toUpperCase(b) ||
                Character.toLowerCase(a) == Character.toLowerCase(b);
    }

    public static boolean isWordBoundary(int prevChar, int ch) {
        // prevChar 0 stands for the start of the text; a lower-to-upper transition, as in
        // camelCase, also counts as a boundary.
        return prevChar == 0 || prevChar == ' ' || prevChar == '_' || prevChar == '-' || Character.isSpaceChar(prevChar) ||
                (Character.isUpperCase(ch) && Character.isLowerCase(prevChar));
    }

    public static CharSequence normalize(CharSequence text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD);
    }

    public CharSequence getText() {
        return text;
    }

    // ranges[start] holds the end index of a matched run beginning at start, or 0
    public final CharSequence highlight(CharSequence charSequence, int[] ranges) {
        // Without a factory there is nothing to highlight, and null is returned.
        if (options == null) {
            return null;
        }
        SpanHighlighter highlighter = options.create(charSequence);
        int size = 0;
        // size tracks the array index, so each nonzero entry becomes a span from its own index to
        // the end stored in it.
        for (int range : ranges) {
            if (range != 0) {
                highlighter.addSpan(size, range);
            }
            size++;
        }
        return highlighter.get();
    }

    public FuzzyMatch match(CharSequence charSequence) {
        int textLength = this.text.length();

        // An empty pattern never matches any candidate.
        if (textLength == 0) {
            return FuzzyMatch.NO_MATCH;
        }

        CharSequence normalized = normalize(charSequence);
        int normalizedLength = normalized.length();

        int i = 0;
        // patternIndex holds the current pattern code point, while starSequence is the char offset
        // into the pattern of the next one to match.
        int patternIndex = Character.codePointAt(this.text, i);

        // Indexed by char position in the normalized candidate, so each run start can record its
        // exclusive end.
        int[] ranges = new int[normalizedLength];
        int score = 0;
        int starSequence = 0;
        int previousMatchIndex = -1;

        int consequent = 0;
        int prevChar = 0;

        while (i < normalizedLength) {
            int ch = Character.codePointAt(normalized, i);
            if (charsEqualIgnoreCase(ch, patternIndex)) {
                if (isWordBoundary(prevChar, ch)) {
                    score += 10;
                }
                if (previousMatchIndex >= 0) {
                    // Trace for pattern "ab" against "ab": 'a' is at the start and scores 10; then
                    // 'b' raises consequent to 5, so the score becomes 15, and the run is closed
                    // as ranges[0] = 2.
                    consequent += 5;
                } else {
                    previousMatchIndex = i;
                }
                score += consequent;
                starSequence += Character.charCount(patternIndex);
                if (starSequence >= textLength) {
                    // The final run ends just after the last matched character, which handles a
                    // match at the very end of the candidate.
                    ranges[previousMatchIndex] = i + Character.charCount(ch);
                    return FuzzyMatch.of(score, highlight(normalized, ranges));
                }
                patternIndex = Character.codePointAt(this.text, starSequence);
            } else {
                // Only skipped letters cost a point; spaces and punctuation between matches are
                // free.
                if (Character.isLetter(ch)) {
                    score--;
                }
                if (previousMatchIndex >= 0) {
                    // A mismatch closes the open run at i, its exclusive end, so the next match
                    // starts a new run.
                    ranges[previousMatchIndex] = i;
                    previousMatchIndex = -1;
                }
                // Any mismatch resets the consecutive bonus.
                consequent = 0;
            }
            i += Character.charCount(ch);
            prevChar = ch;
        }
        // Reached when the candidate runs out before every pattern character has been matched.
        return FuzzyMatch.NO_MATCH;
    }
}
