/*
 * A scheduler whose workers run on threads from a given factory, by default one shared
 * NamedThreadFactory.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class NewThreadScheduler extends Scheduler2
{
	public static final NamedThreadFactory NEW_THREAD_FACTORY;
	public final ThreadFactory threadFactory;


	static {
		// Clamps system property rx2.newthread-priority to 1..10, default 5; e.g. 15 becomes 10
		// and 0 becomes 1.
		int max = Math.max(1, Math.min(10, Integer.getInteger("rx2.newthread-priority", 5)));
		NEW_THREAD_FACTORY = new NamedThreadFactory("RxNewThreadScheduler", max);
	}

	public NewThreadScheduler() {
		this(NEW_THREAD_FACTORY);
	}

	public NewThreadScheduler(ThreadFactory factory) {
		threadFactory = factory;
	}

	@Override
	public Scheduler2.Worker2 createWorker() {
		// Every worker shares this scheduler's factory.
		return new ScheduledWorker(threadFactory);
	}
}
