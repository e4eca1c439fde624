package unnamed;

/**
 * A wrapper for a single runnable which will execute when it gets disposed.
 */
public final class RunnableDisposable extends SingleConsumer<Runnable> {

	/**
	 * Creates a runnable disposable which will execute when it gets disposed.
	 * @param runnable is the runnable to execute when this gets disposed.
	 */
	public RunnableDisposable(Runnable runnable) {
		super(runnable);
	}

	/**
	 * Disposal consists only of running the held runnable on the calling thread.
	 */
	@Override
	public void dispose(Runnable runnable) {
		runnable.run();
	}

	@Override
	public String toString() {
		// Shows the disposed flag and the currently held value.
		return "RunnableDisposable(disposed=" + isDisposed() + ", " + get() + ")";
	}

}
