/*
 * Resubscribes to an upstream publisher whenever a publisher built by the handler emits after an
 * error. Upstream errors go into a unicast subject, which the handler turns into a trigger
 * publisher. A DrainSubscriber listens to that trigger and resubscribes upstream.
 * RetryWhenSubscriber forwards values and completion downstream through a serialized subscriber.
 */
package unnamed;

public final class FlowableRetryWhen<T> extends UpstreamOperator<T, T> {
    public final ThrowingFunction<? super Publisher<Throwable>, ? extends Publisher2<?>> handler;

    public FlowableRetryWhen(Publisher<T> publisher, ThrowingFunction<? super Publisher<Throwable>, ? extends Publisher2<?>> throwingFunction) {
        super(publisher);
        this.handler = throwingFunction;
    }

    @Override
    public void subscribeActual(ResultObserver<? super T> resultObserver) {
        SerializedSubscriber serializedSubscriber = new SerializedSubscriber<>(resultObserver);
        Subject unicastSubject = UnicastSubject.create(8).toNonBlocking();
        Publisher2 publisher;
        try {
            // If the handler throws or returns null, downstream gets the error at once and
            // upstream is never subscribed.
            publisher = (Publisher2) ObjectHelper.requireNonNull(((ThrowingFunction) this.handler).apply(unicastSubject), "handler returned a null Publisher");
        } catch (Throwable th) {
            ErrorReporter.throwIfFatal(th);
            EmptySubscription.error(th, resultObserver);
            return;
        }
        DrainSubscriber drainSubscriber = new DrainSubscriber<>(this.upstream);
        RetryWhenSubscriber retryWhenSubscriber = new RetryWhenSubscriber<>(serializedSubscriber, unicastSubject, drainSubscriber);
        drainSubscriber.parent = retryWhenSubscriber;
        // Downstream receives its subscription before the trigger is subscribed and before the
        // first upstream subscription starts.
        resultObserver.onSubscribe(retryWhenSubscriber);
        publisher.subscribe(drainSubscriber);
        // Kick off the first subscription to the upstream.
        drainSubscriber.onNext(0);
    }

    public static final class RetryWhenSubscriber<T> extends OtherTriggeredSubscriber<T, Throwable> {
        public RetryWhenSubscriber(ResultObserver<? super T> downstream, Subject<Throwable> processor, Subscription receiver) {
            super(downstream, processor, receiver);
        }

        @Override
        public void onComplete() {
            // On completion, the held upstream subscription is cancelled before downstream
            // completes.
            upstream.cancel();
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            // Errors do not reach downstream here; each one is passed to onOtherNext instead.
            onOtherNext(e);
        }
    }
}
