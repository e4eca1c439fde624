/*
 * Concurrent map used as an intern pool: a hit returns the cached instance, and a miss below 180
 * entries interns and stores without locking. At capacity the check is repeated under lock, and
 * the whole map is emptied when it is still full.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Bounded cache of interned strings; it is cleared once it reaches its capacity.
 */


public final class StringCache extends ConcurrentHashMap<String, String> {
	public static final StringCache INSTANCE = new StringCache();
	private static final int MAX_ENTRIES = 180;
	public final Object lock;

	public StringCache() {
		super(MAX_ENTRIES, 0.80f, 4);
		this.lock = new Object();
	}

	public String intern(String path) {
		String s = get(path);
		if (s != null) {
			return s;
		}
		else if (size() < MAX_ENTRIES) {
			s = path.intern();
			put(s, s);
			return s;
		}
		else {
			synchronized (lock) {
				if (size() < MAX_ENTRIES) {
					s = path.intern();
					put(s, s);
					return s;
				}
				else {
					clear();
					s = path.intern();
					put(s, s);
					return s;
				}
			}
		}
	}
}
