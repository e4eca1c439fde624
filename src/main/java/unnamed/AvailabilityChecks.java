/*
 * Both checks ignore their argument and always return false.
 */
package unnamed;

public final class AvailabilityChecks {
	public static boolean isPremium(Authorization authorization) {
		return false;
	}
	public static boolean isAvailable(Authorization authorization) {
		return false;
	}
}
