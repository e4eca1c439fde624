/*
 * Static helpers for wrapping a throwable with a message prefix and for dropping the milliseconds
 * of a Date.
 */
package unnamed;

import java.util.Date;

public class CoreUtils {
	
	public static RuntimeException wrapException(String prefix, Throwable cause) {
		RuntimeException wrapper = new RuntimeException(prefix + ": " + cause.getMessage());
		wrapper.initCause(cause);
		
		return wrapper;
	}
	
	public static Date truncateToSeconds(Date date) {
		if (date == null) return null;
		
		long originalTime = date.getTime();
		// Example: 1234567 ms becomes 1234000.
		return new Date(originalTime - (originalTime % 1000));
	}

}
