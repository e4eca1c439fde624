/*
 * Comparable key whose compareTo reports every pair of keys as equal.
 */
package unnamed;

public final class SortKey implements Comparable<SortKey> {
  @Override
  public int compareTo(SortKey otherKey) {
    return 0;
  }
}
