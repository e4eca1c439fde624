package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Work that ends without a value. Subclasses do the work in z for each observer that subscribes
 * through b.
 */
public abstract class BaseCompletable implements gc1, CompletableSource {

    public abstract void z(cc1 observer);

    @Override
    public final void b(cc1 observer) {
        z(observer);
    }

    /** Subscribes a CompletableObserver, so that this work stands where a CompletableSource is taken. */
    @Override
    public void subscribe(final CompletableObserver observer) {
        z(new cc1() {
            @Override
            public void a(final el2 handle) {
                observer.onSubscribe(new Disposable() {
                    @Override
                    public void dispose() {
                        handle.dispose();
                    }

                    @Override
                    public boolean isDisposed() {
                        return handle.b();
                    }
                });
            }

            @Override
            public void onComplete() {
                observer.onComplete();
            }

            @Override
            public void onError(Throwable error) {
                observer.onError(error);
            }
        });
    }

    /**
     * Completes at once for each observer.
     */
    public static BaseCompletable complete() {
        return new BaseCompletable() {
            @Override
            public void z(cc1 observer) {
                Handle handle = new Handle();
                observer.a(handle);
                if (!handle.b()) {
                    observer.onComplete();
                }
            }
        };
    }

    /**
     * Calls source for each observer and subscribes the observer to the work it returns; an
     * exception from source goes to the observer's onError.
     */
    public static BaseCompletable defer(Callable<? extends gc1> source) {
        return new BaseCompletable() {
            @Override
            public void z(cc1 observer) {
                gc1 work;
                try {
                    work = source.call();
                } catch (Throwable error) {
                    observer.a(new Handle());
                    observer.onError(error);
                    return;
                }
                work.b(observer);
            }
        };
    }

    /**
     * A handle that only records that it was disposed.
     */
    public static final class Handle extends AtomicBoolean implements el2 {
        @Override
        public void dispose() {
            set(true);
        }

        @Override
        public boolean b() {
            return get();
        }
    }

    /**
     * Runs action once this work completes, then completes; an exception from action goes to
     * onError instead, and an error of this work skips action.
     */
    public BaseCompletable l(ThrowingRunnable action) {
        BaseCompletable source = this;
        return new BaseCompletable() {
            @Override
            public void z(cc1 observer) {
                source.b(new cc1() {
                    @Override
                    public void a(el2 handle) {
                        observer.a(handle);
                    }

                    @Override
                    public void onComplete() {
                        try {
                            action.run();
                        } catch (Throwable error) {
                            observer.onError(error);
                            return;
                        }
                        observer.onComplete();
                    }

                    @Override
                    public void onError(Throwable error) {
                        observer.onError(error);
                    }
                });
            }
        };
    }

    /**
     * Completes instead of failing when predicate accepts the error; an exception from predicate
     * fails with that exception, the first error added to it as suppressed.
     */
    public BaseCompletable t(ThrowingPredicate<? super Throwable> predicate) {
        BaseCompletable source = this;
        return new BaseCompletable() {
            @Override
            public void z(cc1 observer) {
                source.b(new cc1() {
                    @Override
                    public void a(el2 handle) {
                        observer.a(handle);
                    }

                    @Override
                    public void onComplete() {
                        observer.onComplete();
                    }

                    @Override
                    public void onError(Throwable error) {
                        boolean complete;
                        try {
                            complete = predicate.test(error);
                        } catch (Throwable failure) {
                            failure.addSuppressed(error);
                            observer.onError(failure);
                            return;
                        }
                        if (complete) {
                            observer.onComplete();
                        } else {
                            observer.onError(error);
                        }
                    }
                });
            }
        };
    }

    /** Delivers the completion or the error on the scheduler's thread. */
    public final BaseCompletable i(BaseScheduler scheduler) {
        return new bc1(this, scheduler);
    }

    /**
     * A single of the value that supplier makes once this work completes; an error of this work,
     * or from supplier, fails it.
     */
    public <T> Single<T> D(Callable<? extends T> supplier) {
        BaseCompletable source = this;
        return new Single<T>() {
            @Override
            public void subscribeActual(SingleObserver<? super T> observer) {
                source.b(new cc1() {
                    @Override
                    public void a(el2 handle) {
                        observer.onSubscribe(new Disposable() {
                            @Override
                            public boolean isDisposed() {
                                return handle.b();
                            }

                            @Override
                            public void dispose() {
                                handle.dispose();
                            }
                        });
                    }

                    @Override
                    public void onComplete() {
                        T value;
                        try {
                            value = supplier.call();
                        } catch (Throwable error) {
                            observer.onError(error);
                            return;
                        }
                        if (value == null) {
                            observer.onError(new NullPointerException("The value supplied is null"));
                        } else {
                            observer.onSuccess(value);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        observer.onError(error);
                    }
                });
            }
        };
    }
}
