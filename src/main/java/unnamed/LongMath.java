/*
 * Provides long arithmetic helpers: flooring division and modulus, a three-way comparison, a null
 * check, and addition and multiplication that throw ArithmeticException on overflow.
 */
package unnamed;

public final class LongMath {


	public static long floorDiv(final long x, final long y) {
		// For negative x with positive y, this rounds toward negative infinity: x=-7, y=2 gives
		// (-6)/2-1 = -4.
		return x >= 0L ? x / y : (x + 1L) / y - 1L;
	}

	public static int floorMod(final long x, final int y) {
		final long divisor = y;
		// Adding the divisor moves a negative remainder into range: x=-7, y=3 gives (-1+3)%3 = 2.
		return (int) ((x % divisor + divisor) % divisor);
	}


	public static int compare(final long a, final long b) {
		return a < b ? -1 : a > b ? 1 : 0;
	}

	public static <T> T requireNonNull(final T value, final String name) {
		if (value == null) {
			throw new NullPointerException(name + " must not be null");
		}
		return value;
	}


	public static long addExact(final long x, final long y) {
		final long r = x + y;
		// Overflow happened only when r's sign differs from both x and y, which makes both XORs
		// negative.
		if (((x ^ r) & (y ^ r)) < 0) {
			throw new ArithmeticException("Addition overflows a long: " + x + " + " + y);
		}
		return r;
	}

	public static long multiplyExact(final long x, final int y) {
		switch (y) {
			// The r/y check below cannot catch MIN_VALUE * -1, because MIN_VALUE / -1 wraps back
			// to MIN_VALUE.
			case -1:
				if (x == Long.MIN_VALUE) {
					throw new ArithmeticException("Multiplication overflows a long: " + x + " * " + y);
				}
				return -x;
			case 0:
				return 0L;
			case 1:
				return x;
		}

		final long r = x * y;
		if (r / y != x) {
			throw new ArithmeticException("Multiplication overflows a long: " + x + " * " + y);
		}
		return r;
	}
}
