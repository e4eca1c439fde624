/*
 * Mutable public-field record grouping a cache item's identity, byte range, timestamps and flags,
 * with no behaviour.
 */
package unnamed;

public class CacheEntry {
	public String name;
	public String path;
	public String checksum;

	public long offset;
	public long length;
	public int version;

	public long createdAt;
	public long lastAccess;
	public Long expiresAt;
	public Long size;

	public boolean valid;
	public boolean dirty;
}
