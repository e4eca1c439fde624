package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class bc1 extends BaseCompletable {
    public final gc1 a;
    public final BaseScheduler b;

    public bc1(gc1 source, BaseScheduler scheduler) {
        this.a = source;
        this.b = scheduler;
    }

    @Override
    public void z(cc1 observer) {
        a.b(new a(observer, b));
    }

    public static final class a extends AtomicReference<el2> implements cc1, el2, Runnable {
        public Throwable c;
        public final cc1 a;
        public final BaseScheduler b;

        public a(cc1 downstream, BaseScheduler scheduler) {
            this.a = downstream;
            this.b = scheduler;
        }

        @Override
        public void a(el2 d) {
            // Downstream gets this wrapper, not the upstream handle, and only when HandleHelper.setOnce returns
            // true.
            if (HandleHelper.setOnce(this, d)) {
                a.a(this);
            }
        }

        @Override
        public boolean b() {
            return HandleHelper.isDisposed(get());
        }

        @Override
        public void dispose() {
            HandleHelper.dispose(this);
        }

        @Override
        public void onComplete() {
            // The scheduled task's handle is stored in this reference through HandleHelper.replace.
            HandleHelper.replace(this, b.b(this));
        }

        @Override
        public void onError(Throwable t) {
            // The error is stored before scheduling so that run() can tell error from completion.
            c = t;
            HandleHelper.replace(this, b.b(this));
        }

        // Delivers the stored terminal event to the downstream observer on the scheduler.
        @Override
        public void run() {
            Throwable ex = c;
            if (ex != null) {
                // The field is cleared before delivery, so the wrapper no longer holds the
                // Throwable.
                c = null;
                a.onError(ex);
            } else {
                a.onComplete();
            }
        }
    }

}
