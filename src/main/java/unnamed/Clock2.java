/*
 * Puts reading the current time in milliseconds behind one method.
 */
package unnamed;

public interface Clock2 {
	long currentTimeMillis();
}
