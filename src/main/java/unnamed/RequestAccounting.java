/*
 * Lock-free arithmetic on request counters where Long.MAX_VALUE means unbounded: adding saturates,
 * subtracting floors at zero.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

public final class RequestAccounting
{
	public static long addRequestCapped(AtomicLong atomicLong, long value) {
		while(true)
		{
			long current = atomicLong.get();
			// Unbounded stays unbounded, returned without a write.
			if (current == Long.MAX_VALUE) {
				return Long.MAX_VALUE;
			}
			long update = addCapped(current, value);
			if (atomicLong.compareAndSet(current, update)) {
				// Returns the value before the addition; a failed compareAndSet retries with a
				// fresh read.
				return current;
			}
		}
	}

	// Saturates at Long.MAX_VALUE on overflow.
	public static long addCapped(long a, long b) {
		long sum = a + b;
		// Meant for non-negative inputs: MAX_VALUE + 1 wraps negative and is clamped back.
		return (sum < 0) ? Long.MAX_VALUE : sum;
	}

	public static long produced(AtomicLong requested, long n) {
		while(true)
		{
			long current = requested.get();

			if (current == Long.MAX_VALUE) {
				return Long.MAX_VALUE;
			}

			long update = current - n;
			// E.g. producing 5 against 3 requested reports an error and stores 0 instead of -2.
			if (update < 0) {
				RxPlugins.onError(new IllegalStateException("More produced than requested: " + update));
				update = 0;
			}

			if (requested.compareAndSet(current, update)) {
				// Returns the remaining count after subtraction.
				return update;
			}
		}
	}
}
