/*
 * Acts as a text source identified by a long key, with label, value and string form all read from
 * the cache key of the cover that the LookupResult resolves. Equality and hashing use only the
 * key, so two instances with different resolvers but the same key are equal.
 */
package unnamed;

public class ResourceValue implements TextSource {
    public final LookupResult resolver;
    public final long key;

    public ResourceValue(long key, LookupResult resolver) {
        this.key = key;
        this.resolver = resolver;
    }

    public ResourceValue(long key, boolean includeOriginal, boolean normalize, int metaKey) {
        this.key = key;
        this.resolver = new LookupResult(this.key, includeOriginal, normalize, metaKey);
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low 32 bits, matching how Long.hashCode combines a long.
        return (int) (this.key ^ (this.key >>> 32));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return this.key == ((ResourceValue) obj).key;
    }

    @Override
    public String getLabel() {
        MediaSource2 s = resolver.getCover();
        if (s != null) {
            return s.getCacheKey().getLabel();
        }
        // No cover yields an empty label.
        return "";
    }

    @Override
    public String get() {
        MediaSource2 s = resolver.getCover();

        String val = null;
        if (s != null) {
            val = s.getCacheKey().getKey(); // the cover's key, built on first use
        }

        // Null when there is no cover, unlike getLabel, which returns an empty string.
        return val;
    }

    @Override
    public String toString() {
        MediaSource2 s = resolver.getCover();

        String val = "null";
        if (s != null) {
            val = s.getCacheKey().toString();
        }

        return val;
    }
}
