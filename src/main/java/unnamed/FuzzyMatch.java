/*
 * Immutable pair of a fuzzy-match score and its matched text. Integer.MIN_VALUE is the score that
 * means no match; the shared NO_MATCH instance uses it and isMatch tests for it.
 */
package unnamed;

public final class FuzzyMatch {
  public static final FuzzyMatch NO_MATCH = of(Integer.MIN_VALUE, null);

  public static FuzzyMatch of(int score, CharSequence text) {
    return new FuzzyMatch(score, text);
  }

  public final int score;
  public final CharSequence text;

  public FuzzyMatch(final int score, CharSequence text) {
    this.score = score;
    this.text = text;
  }

  public CharSequence getText() {
    return text;
  }

  public boolean isMatch() {
    // Any other score counts as a match, even a negative one.
    return score != Integer.MIN_VALUE;
  }

  public int getScore() {
    return score;
  }

  @Override
  public String toString() {
    return "MatchResult{" + "matches=" + isMatch() + " score=" + getScore() + "}";
  }
}
