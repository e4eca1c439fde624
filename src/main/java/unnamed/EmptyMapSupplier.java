/*
 * Single-instance Callable that returns a fresh empty HashMap on each call; asCallable hands back
 * that same instance, cast to whatever key and value types the caller needs.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public enum EmptyMapSupplier implements Callable<Map<Object, Object>> {
    INSTANCE;

    public static <K, V> Callable<Map<K, V>> asCallable() {
        return (Callable<Map<K, V>>) (Callable) INSTANCE;
    }

    @Override
    public Map<Object, Object> call() throws Exception {
        return new HashMap();
    }
}
