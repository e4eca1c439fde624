package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds one cached value plus frozen and flag states; reset() returns all three to their initial
 * values.
 */
public class AuthState {
	public Object cachedValue = null;
	public boolean frozen = false;
	public AtomicBoolean flag = new AtomicBoolean(false);
	
	public static AuthState instance;
	public static AuthState getInstance() {
		// Lazily creates the shared instance
		if (instance == null) {
			synchronized (AuthState.class) {
				if (instance == null) {
					instance = new AuthState();
				}
			}
		}
		return instance;
	}

	public void reset() {
		cachedValue = null;
		frozen = false;
		flag.set(false);
	}
	
	public Object get() {
		return cachedValue;
	}
	
	public boolean hasValue() {
		return cachedValue != null;
	}
	
	/**
	 * Idle means neither frozen nor flagged; the cached value plays no part.
	 */
	public boolean isIdle() {
		return !isFrozen() && !isFlagged();
	}
	
	public boolean isFlagged() {
		return flag.get();
	}

	public final boolean isFrozen() {
		return frozen;
	}

	public void set(Object value) {
		this.cachedValue = value;
	}
	
	public void setFlag(boolean flag) {
		this.flag.set(flag);
	}
	
	/**
	 * Only reset() clears frozen again.
	 */
	public void freeze() {
		this.frozen = true;
	}
}
