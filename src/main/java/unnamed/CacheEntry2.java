package unnamed;

/**
 * A cached value with the key that it is cached under.
 */
public class CacheEntry2<T> {
    public final T value;
    public final TextSource key;

    public CacheEntry2(T value, TextSource key) {
        this.value = value;
        this.key = key;
    }

    public T getValue() {
        return value;
    }

    public TextSource getKey() {
        return key;
    }
}
