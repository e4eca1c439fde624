/*
 * Maybe operator that, when the upstream fails, switches to a fallback source built from the
 * error. ResumeNextObserver forwards success and completion, and on a qualifying error asks
 * resumeFunction for a new source. It subscribes an InnerObserver that reports to the same
 * downstream and stores its Disposable in the parent's own reference. Disposing the outer observer
 * therefore also cancels the fallback.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class MaybeOnErrorResumeNext <T> extends AbstractMaybeWithUpstream<T, T>{

    public final ThrowingFunction<? super Throwable, ? extends MaybeSource<? extends T>> resumeFunction;
    /**
     * When false, only Exception errors trigger the fallback; other Throwables go straight
     * downstream.
     */
    public final boolean delayErrors;

    public MaybeOnErrorResumeNext(MaybeSource<T> source, ThrowingFunction<? super Throwable, ? extends MaybeSource<? extends T>> resumeFunction, boolean delayErrors) {
        super(source);
        this.resumeFunction = resumeFunction;
        this.delayErrors = delayErrors;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> observer) {
        this.source.subscribe(new ResumeNextObserver<T>(observer, this.resumeFunction, this.delayErrors));
    }

    public static final class ResumeNextObserver <T> extends AtomicReference<Disposable> implements MaybeObserver<T>, Disposable {
        public final MaybeObserver<? super T> downstream;
        public final ThrowingFunction<? super Throwable, ? extends MaybeSource<? extends T>> resumeFunction;
        public final boolean delayErrors;

        public ResumeNextObserver(MaybeObserver<? super T> actual, ThrowingFunction<? super Throwable, ? extends MaybeSource<? extends T>> resumeFunction, boolean allowFatal) {
            this.downstream = actual;
            this.resumeFunction = resumeFunction;
            this.delayErrors = allowFatal;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // setOnce accepts only the first Disposable. Downstream receives this observer, not
            // the upstream Disposable, so its dispose reaches whichever source currently fills the
            // slot.
            if (DisposableHelper.setOnce(this, disposable)) {
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            this.downstream.onSuccess(value);
        }

        @Override
        public void onError(Throwable error) {
            // For example, with delayErrors false an Error such as OutOfMemoryError goes directly
            // to onError, while an IOException takes the resume path.
            if (this.delayErrors || (error instanceof Exception)) {
                MaybeSource<? extends T> maybeSource;
                try {
                    maybeSource = ObjectHelper.requireNonNull(this.resumeFunction.apply(error), "The resumeFunction returned a null MaybeSource");
                } catch (Throwable throwable) {
                    // Fatal throwables are rethrown. Others are combined with the original error,
                    // so downstream sees both.
                    ErrorReporter.throwIfFatal(throwable);
                    this.downstream.onError(new CompositeException(error, throwable));
                    return;
                }
                // Clearing the slot first lets the inner observer's setOnce succeed; it would
                // refuse a slot still holding the upstream Disposable.
                DisposableHelper.replace(this, null);
                maybeSource.subscribe(new ResumeNextObserver.InnerObserver<T>(this.downstream, this));
                return;
            }
            this.downstream.onError(error);
        }

        @Override
        public void onComplete() {
            this.downstream.onComplete();
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            // Checks only the Disposable now in the slot, which after a resume belongs to the
            // fallback.
            return DisposableHelper.isDisposed(this.get());
        }

        public static final class InnerObserver <T> implements MaybeObserver<T> {
            public final MaybeObserver<? super T> downstream;
            public final AtomicReference<Disposable> parent;

            public InnerObserver(MaybeObserver<? super T> downstream, AtomicReference<Disposable> parent) {
                this.downstream = downstream;
                this.parent = parent;
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // Puts the fallback's Disposable in the parent slot, so the parent's dispose
                // cancels it.
                DisposableHelper.setOnce(this.parent, disposable);
            }

            @Override
            public void onSuccess(T value) {
                this.downstream.onSuccess(value);
            }

            @Override
            public void onError(Throwable throwable) {
                this.downstream.onError(throwable);
            }

            @Override
            public void onComplete() {
                this.downstream.onComplete();
            }
        }
    }



}
