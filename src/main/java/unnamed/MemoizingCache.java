/*
 * Declares getOrPut, which takes a key and a deferred value provider.
 */
package unnamed;
import kotlin.jvm.functions.Function0;

public interface MemoizingCache<K, V> {

    V getOrPut(K key, Function0<? extends V> valueProvider);
}
