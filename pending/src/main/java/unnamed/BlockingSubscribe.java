package unnamed;

public final class BlockingSubscribe {
  // Blocks until the source terminates, then rethrows any error it reported.
  public static <T> void subscribeAndAwait(Subscribable<? extends T> subscribable) {
    var argument =
        new QueueSubject();
    var tmp = new CallbackObserver<>(Callbacks.noOp(), argument,
        argument, Callbacks.noOp());
    subscribable.subscribe(tmp);
    BlockingWait.awaitCompletion(argument, tmp);
    // Read only after awaitCompletion returns, so it reflects how the source terminated.
    var throwable = argument.error;
    if (throwable != null) {
      throw ThrowableUtils.toRuntimeException(throwable);
    }
  }
}
