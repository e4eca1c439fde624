package unnamed;

public final class BlockingSubscribe {
  // Blocks until the source terminates, then rethrows any error it reported.
  public static <T> void subscribeAndAwait(Subscribable<? extends T> subscribable) {
    var argument =
        new QueueSubject();
    var tmp = new CallbackObserver<T>(value -> { }, argument,
        argument, d -> { });
    subscribable.subscribe(tmp);
    BlockingWait.awaitCompletion(argument, tmp);
    // Read only after awaitCompletion returns, so it reflects how the source terminated.
    var throwable = argument.error;
    if (throwable != null) {
      throw ExceptionHelper.toRuntimeException(throwable);
    }
  }
}
