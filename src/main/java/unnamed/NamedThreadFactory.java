/*
 * Creates daemon threads named prefix-N with a fixed priority, counting N with the AtomicLong it
 * extends so names stay unique when threads are created concurrently. The flag picks a
 * NonBlockingThread, which adds the NonBlockingMarker type, instead of a plain Thread.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class NamedThreadFactory
		extends AtomicLong
		implements ThreadFactory
{
	public final String namePrefix;
	public final int priority;
	public final boolean nonBlocking;

	public NamedThreadFactory(String prefix) {
		// Priority 5 equals Thread.NORM_PRIORITY.
		this(prefix, 5, false);
	}

	public NamedThreadFactory(String prefix, int i) {
		this(prefix, i, false);
	}

	public NamedThreadFactory(String prefix, int i, boolean nonBlocking) {
		this.namePrefix = prefix;
		this.priority = i;
		this.nonBlocking = nonBlocking;
	}

	@Override
	public Thread newThread(Runnable target) {
		String name = new StringBuilder(namePrefix)
				.append('-')
				.append(incrementAndGet())
				.toString();
		Thread thread = nonBlocking ? new NonBlockingThread(target, name) : new Thread(target, name);
		thread.setPriority(priority);
		// Daemon threads don't keep the JVM alive on their own.
		thread.setDaemon(true);
		return thread;
	}

	@Override
	public String toString() {
		return "RxThreadFactory[" + namePrefix + "]";
	}

	/**
	 * Adds no behavior; only its type carries NonBlockingMarker.
	 */
	public static final class NonBlockingThread extends Thread
			implements NonBlockingMarker
	{
		public NonBlockingThread(Runnable target, String name) {
			super(target, name);
		}
	}
}
