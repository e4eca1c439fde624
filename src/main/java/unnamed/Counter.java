/*
 * Accumulates added counts into a running long total, which starts at zero.
 */
package unnamed;

public class Counter implements CountTracker {

	public long total = 0;

	public void add(long count) {
		total += count;
	}
}
