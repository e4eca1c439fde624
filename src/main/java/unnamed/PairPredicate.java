/*
 * Two-argument test over a key and its value that returns true or false.
 */
package unnamed;

public interface PairPredicate<K, V>
{
    public boolean test(K key, V value);
}
