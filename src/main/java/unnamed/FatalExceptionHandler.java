/*
 * Hands a "FATAL EXCEPTION" message, the throwable and the thread name to Logger5.d. If a file log
 * target was given, it calls flush on it. It then always forwards the thread and throwable to the
 * next handler in the chain.
 */
package unnamed;

/**
 * 处理致命异常
 */
public final class FatalExceptionHandler implements UncaughtHandler
{
    public final FileLogTarget delegate;

    public FatalExceptionHandler(FileLogTarget delegate)
    {
        this.delegate = delegate;
    }

    @Override
    public void handle(Thread thread, Throwable throwable, UncaughtHandler.Next chain)
    {
        Logger5.d("LogExceptionHandler", "FATAL EXCEPTION: %s", throwable, thread.getName());

        if (this.delegate != null)
        {
            this.delegate.flush();
        }

        chain.proceed(thread, throwable);
    }
}
