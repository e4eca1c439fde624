package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The values of a collection run through steps (map, distinctBy) into a map or a list. Nothing
 * runs until the result's get(), which rethrows a step's error unchecked.
 */
public final class Pipeline<T> {
    public final Callable<List<T>> source;

    public Pipeline(Callable<List<T>> source) {
        this.source = source;
    }

    public static <T> Pipeline<T> from(Iterable<T> items) {
        return new Pipeline<>(() -> {
            List<T> list = new ArrayList<>();
            for (T item : items) {
                list.add(item);
            }
            return list;
        });
    }

    public <R> Pipeline<R> map(ThrowingFunction<? super T, ? extends R> mapper) {
        return new Pipeline<>(() -> {
            List<R> list = new ArrayList<>();
            for (T item : source.call()) {
                list.add(mapper.apply(item));
            }
            return list;
        });
    }

    /** Keeps the first value of each key. */
    public <K> Pipeline<T> distinctBy(ThrowingFunction<? super T, K> keyOf) {
        return new Pipeline<>(() -> {
            HashSet<K> seen = new HashSet<>();
            List<T> list = new ArrayList<>();
            for (T item : source.call()) {
                if (seen.add(keyOf.apply(item))) {
                    list.add(item);
                }
            }
            return list;
        });
    }

    /** A later value of the same key replaces an earlier one. */
    public <K, V> Single<Map<K, V>> toMap(ThrowingFunction<? super T, ? extends K> keyOf, ThrowingFunction<? super T, ? extends V> valueOf) {
        return Single.fromCallable(() -> {
            Map<K, V> map = new LinkedHashMap<>();
            for (T item : source.call()) {
                map.put(keyOf.apply(item), valueOf.apply(item));
            }
            return map;
        });
    }

    public Single<List<T>> toList() {
        return Single.fromCallable(source);
    }
}
