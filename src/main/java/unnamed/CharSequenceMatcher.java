/*
 * Tests whether the characters of text between start and end match.
 */
package unnamed;

public interface CharSequenceMatcher {
    public boolean matches(CharSequence text, int start, int end);
}
