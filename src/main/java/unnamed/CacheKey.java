/*
 * A cache key made from a prefix plus either a numeric id or a string id; a uri is stored by its
 * string form. Equality, hashing and the getKey text all use the string id when one was given and
 * the numeric id otherwise. get just returns getKey.
 */
package unnamed;

import android.net.Uri;

public class CacheKey implements TextSource {

    public final String prefix;
    public final long numericId;
    public final String stringId;
    public String cachedKey;

    public CacheKey(String prefix, long id) {
        this.prefix = prefix;
        this.numericId = id;
        this.stringId = null;
    }

    public CacheKey(String prefix, String stringId) {
        this.prefix = prefix;
        this.stringId = stringId;
        // Long.MIN_VALUE marks a text key, and equals and hashCode ignore numericId whenever
        // stringId is set.
        this.numericId = Long.MIN_VALUE;
    }

    public CacheKey(String prefix, Uri uri) {
        this(prefix, uri.toString());
    }

    /** The id of the item that the key names; Long.MIN_VALUE for a key made of text or a uri. */
    public long getItemId() {
        return numericId;
    }

    @Override
    public String toString() {
        return "ICSimpleKey{" +
                "prefix='" + prefix + '\'' +
                ", id='" + numericId + '\'' +
                ", stringId='" + stringId + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CacheKey wrapper = (CacheKey) o;

        if (stringId != null) {
            return prefix.equals(wrapper.prefix) && stringId.equals(wrapper.stringId);
        }

        return prefix.equals(wrapper.prefix) && numericId == wrapper.numericId;
    }

    @Override
    public int hashCode() {
        int result;
        if (stringId != null) {
            result = prefix.hashCode();
            result = 31 * result + stringId.hashCode();
        } else {
            result = prefix.hashCode() * 31;
            // Folds the 64-bit id into an int the way Long.hashCode does, by xoring the high half
            // onto the low half.
            result += (int) (numericId ^ (numericId >>> 32));
        }
        return result;
    }

    @Override
    public String getKey() {
        // Built once and then reused; the fields it reads are final, so the cached text cannot go
        // stale. Example: prefix join-drive-cover- with id 42 gives join-drive-cover-42.
        if (cachedKey == null) {
            if (stringId != null) {
                cachedKey = prefix + stringId;
            } else {
                cachedKey = prefix + numericId;
            }
        }

        return cachedKey;
    }

    @Override
    public String get() {
        return getKey();
    }
}
