/*
 * Holds five shared schedulers, created once in the static initializer. The main, io, computation
 * and new-thread schedulers each come from a Callable factory that returns its holder's instance,
 * passed through RxPlugins.callRequireNonNull. The trampoline scheduler comes from
 * TrampolineSchedulers. Each public getter hands its scheduler to the matching RxPlugins hook, and
 * callers receive whatever that hook returns.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class SchedulerProvider {
    public static final Scheduler2 computationScheduler;
    public static final Scheduler2 ioScheduler;
    public static final Scheduler2 mainScheduler;
    public static final Scheduler2 newThreadScheduler;
    public static final Scheduler2 trampolineScheduler;

    public static final class ComputationFactory implements Callable<Scheduler2> {
        @Override // java.util.concurrent.Callable
        public Scheduler2 call() throws Exception {
            return ComputationHolder.instance;
        }
    }

    /**
     * The nested holder class is initialized on first access to instance, so its pool is built
     * only when the factory's call() runs.
     */
    public static final class ComputationHolder {
        public static final Scheduler2 instance = new ComputationPoolScheduler();
    }

    public static final class IoFactory implements Callable<Scheduler2> {
        @Override // java.util.concurrent.Callable
        public Scheduler2 call() throws Exception {
            return IoHolder.instance;
        }
    }

    public static final class IoHolder {
        public static final Scheduler2 instance = new IoPoolScheduler();
    }

    public static final class MainFactory implements Callable<Scheduler2> {
        @Override // java.util.concurrent.Callable
        public Scheduler2 call() throws Exception {
            return MainHolder.instance;
        }
    }

    public static final class MainHolder {
        public static final Scheduler2 instance = new MainThreadScheduler();
    }

    public static final class NewThreadFactory implements Callable<Scheduler2> {
        @Override // java.util.concurrent.Callable
        public Scheduler2 call() throws Exception {
            return NewThreadHolder.instance;
        }
    }

    public static final class NewThreadHolder {
        public static final Scheduler2 instance = new NewThreadScheduler();
    }

    static {
        // The assignment order fixes the order in which the four pool schedulers are built, since
        // each factory call first touches its holder.
        mainScheduler = RxPlugins.callRequireNonNull(new MainFactory());
        ioScheduler = RxPlugins.callRequireNonNull(new IoFactory());
        computationScheduler = RxPlugins.callRequireNonNull(new ComputationFactory());
        trampolineScheduler = TrampolineSchedulers.get();
        newThreadScheduler = RxPlugins.callRequireNonNull(new NewThreadFactory());
    }

    public static Scheduler2 getIoScheduler() {
        return RxPlugins.onIoScheduler(ioScheduler);
    }

    public static Scheduler2 getComputationScheduler() {
        return RxPlugins.onComputationScheduler(computationScheduler);
    }

    public static Scheduler2 getNewThreadScheduler() {
        return RxPlugins.onNewThreadScheduler(newThreadScheduler);
    }

    public static Scheduler2 getMainScheduler() {
        return RxPlugins.onMainScheduler(mainScheduler);
    }
}
