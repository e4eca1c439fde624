/*
 * Runs the wrapped ThrowingRunnable when disposed, rethrowing any failure as a runtime exception.
 */
package unnamed;

public final class RunnableConsumer extends SingleConsumer<ThrowingRunnable>
{
	public RunnableConsumer(ThrowingRunnable throwingRunnable) {
		super(throwingRunnable);
	}

	@Override
	public void dispose(ThrowingRunnable runnable) {
		try {
			runnable.run();
		} catch(Throwable t) {
			// dispose declares no checked exceptions, so every Throwable is converted.
			throw ExceptionHelper.toRuntimeException(t);
		}
	}
}
