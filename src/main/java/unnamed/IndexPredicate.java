package unnamed;

/**
 * Tests whether an int index is accepted; each implementation sets the rule.
 */
public interface IndexPredicate {
    boolean matchesIndex(int index);
}
