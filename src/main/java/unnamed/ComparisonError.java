/*
 * Assertion error carrying expected and actual strings, whose message is rebuilt on each
 * getMessage call. The nested DiffCompactor finds the common prefix and suffix of the two strings.
 * Its inner Compacted class trims each of them to at most 20 characters with "..." and wraps the
 * differing middle in brackets, and FailureMessages.format builds the final text.
 */
package unnamed;

public class ComparisonError extends AssertionError {

    public String expected;
    public String actual;

    public ComparisonError(
            String message,
            String expected,
            String actual
    ) {
        super(message);
        this.expected = expected;
        this.actual = actual;
    }

    /**
     * Example: expected "abcXdef" and actual "abcYdef" give prefix "abc" and suffix "def", so
     * "abc[X]def" is formatted against "abc[Y]def".
     */
    @Override
    public String getMessage() {
        return new DiffCompactor(20, expected, actual)
                .compact(super.getMessage());
    }

    public static class DiffCompactor {

        public final int maxLength;
        public final String expected;
        public final String actual;

        public DiffCompactor(
                int maxLength,
                String expected,
                String actual
        ) {
            this.maxLength = maxLength;
            this.expected = expected;
            this.actual = actual;
        }

        public String compact(String message) {
            // Null or equal strings have no differing middle, so they are passed to the formatter
            // unchanged.
            if (expected == null || actual == null || expected.equals(actual)) {
                return FailureMessages.format(message, expected, actual);
            } else {
                Compacted compacted = new Compacted();
                String prefix = compacted.compactedPrefix();
                String suffix = compacted.compactedSuffix();
                String expectedDiff = compacted.expectedDiff();
                String actualDiff = compacted.actualDiff();
                return FailureMessages.format(message, prefix + expectedDiff + suffix,
                        prefix + actualDiff + suffix);
            }
        }

        /**
         * Scans up to the shorter length. If no mismatch is found, the whole shorter length is the
         * prefix, so "ab" and "abc" give "ab".
         */
        public final String commonPrefix() {
            for (int i = 0; i < Math.min(expected.length(), actual.length());
                    i++) {
                if (expected.charAt(i) != actual.charAt(i)) {
                    return expected.substring(0, i);
                }
            }
            return expected.substring(0, Math.min(expected.length(),
                    actual.length()));
        }

        /**
         * The loop bound keeps the suffix from overlapping the prefix. For "ab" and "abc" with
         * prefix "ab", the bound is min(0, 1) - 1 = -1, so the suffix is empty and the middles are
         * "" and "c".
         */
        public final String commonSuffix(String commonPrefix) {
            int suffixLength = 0;
            while (suffixLength <= Math.min(expected.length() - commonPrefix.length(),
                    actual.length() - commonPrefix.length()) - 1) {
                char expectedSuffixChar = expected.charAt(expected.length()
                        - 1 - suffixLength);
                char actualSuffixChar = actual.charAt(actual.length()
                        - 1 - suffixLength);
                if (expectedSuffixChar == actualSuffixChar) {
                    suffixLength++;
                } else {
                    break;
                }
            }
            return expected.substring(expected.length() - suffixLength);
        }

        public class Compacted {

            public final String prefix;
            public final String suffix;

            /**
             * The prefix must be computed first because the suffix search depends on its length.
             */
            public Compacted() {
                prefix = commonPrefix();
                suffix = commonSuffix(prefix);
            }

            public String expectedDiff() {
                return middle(expected);
            }

            public String actualDiff() {
                return middle(actual);
            }

            /**
             * Keeps the last maxLength characters, the ones nearest the difference; a 25-character
             * prefix becomes "..." plus its final 20 characters.
             */
            public String compactedPrefix() {
                if (prefix.length() <= maxLength) {
                    return prefix;
                }
                return "..." + prefix.substring(
                        prefix.length() - maxLength);
            }

            /**
             * Keeps the first maxLength characters, the ones adjacent to the difference, and marks
             * the cut with "...".
             */
            public String compactedSuffix() {
                if (suffix.length() <= maxLength) {
                    return suffix;
                }
                return suffix.substring(0, maxLength) + "...";
            }

            /**
             * The brackets mark the part between the shared prefix and suffix; this part can be
             * empty, giving "[]".
             */
            public final String middle(String message) {
                return "[" + message.substring(prefix.length(),
                        message.length() - suffix.length()) + "]";
            }

        }

    }

}
