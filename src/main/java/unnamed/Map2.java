package unnamed;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

/**
 * Hands out one id per key class, by the class's Java name, so that every map owner of that kind
 * keeps that key's value at the same position. Subclasses say how an id is looked up or made
 * (getOrCompute).
 */
public abstract class Map2<K, V> {
    private final ConcurrentHashMap<String, Integer> idPerName = new ConcurrentHashMap<>();
    private final AtomicInteger idCounter = new AtomicInteger(0);

    public abstract int getOrCompute(ConcurrentHashMap<String, Integer> map, String key,
            Function1<? super String, Integer> compute);

    public final int getId(KClass<? extends K> key) {
        return getId(JvmClassMappingKt.getJavaClass(key).getName());
    }

    public final int getId(String keyName) {
        return getOrCompute(idPerName, keyName, name -> idCounter.getAndIncrement());
    }

    /** The ids handed out so far. */
    public final Collection<Integer> getIds() {
        return idPerName.values();
    }
}
