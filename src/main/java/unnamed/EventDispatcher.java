package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The app's event bus: one process-wide instance that hands each posted event to the subscriber
 * methods of the registered objects whose parameter type the event is an instance of. A subscriber
 * method is public, takes one parameter and carries @Subscribe (this package's or EventBus's); its
 * thread mode says on which thread it runs.
 */
public final class EventDispatcher {
    public static final String TAG = "EventDispatcher";

    public static volatile EventDispatcher instance;

    public final Map<Object, List<SubscriberMethod>> subscribers = new IdentityHashMap<>();
    /** The streams that observe hands out and that are not cancelled. */
    public final List<TypedStream> streams = new ArrayList<>();
    public final ExecutorService executor = Executors.newCachedThreadPool();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Runs background subscribers posted from the main thread one after another, on one loop. */
    public final EventQueueRunner backgroundPoster = new EventQueueRunner(this);
    /** Runs each async subscriber call on a thread of its own. */
    public final EventPoster asyncPoster = new EventPoster(this);

    public static EventDispatcher getDefault() {
        if (instance == null) {
            synchronized (EventDispatcher.class) {
                if (instance == null) {
                    instance = new EventDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * The threads that background and async subscribers run on.
     */
    public ExecutorService getExecutor() {
        return executor;
    }

    public void register(Object subscriber) {
        List<SubscriberMethod> methods = findSubscriberMethods(subscriber.getClass());
        if (methods.isEmpty()) {
            throw new IllegalArgumentException("Subscriber " + subscriber.getClass()
                    + " has no public methods with the @Subscribe annotation");
        }
        synchronized (subscribers) {
            if (subscribers.containsKey(subscriber)) {
                throw new IllegalStateException("Subscriber " + subscriber.getClass() + " already registered");
            }
            subscribers.put(subscriber, methods);
        }
    }

    public void unregister(Object subscriber) {
        synchronized (subscribers) {
            if (subscribers.remove(subscriber) == null) {
                Log.w(TAG, "Subscriber to unregister was not registered before: " + subscriber.getClass());
            }
        }
    }

    public boolean isRegistered(Object subscriber) {
        synchronized (subscribers) {
            return subscribers.containsKey(subscriber);
        }
    }

    public void post(Object event) {
        List<Object> targets = new ArrayList<>();
        List<SubscriberMethod> methods = new ArrayList<>();
        synchronized (subscribers) {
            for (Map.Entry<Object, List<SubscriberMethod>> entry : subscribers.entrySet()) {
                for (SubscriberMethod method : entry.getValue()) {
                    if (method.eventType.isInstance(event)) {
                        targets.add(entry.getKey());
                        methods.add(method);
                    }
                }
            }
        }
        boolean onMainThread = Looper.myLooper() == Looper.getMainLooper();
        for (int i = 0; i < targets.size(); i++) {
            deliver(targets.get(i), methods.get(i), event, onMainThread);
        }
        List<TypedStream> open;
        synchronized (streams) {
            open = new ArrayList<>(streams);
        }
        for (TypedStream stream : open) {
            stream.offer(event);
        }
    }

    /**
     * The events of the type that are posted from the subscription on, each handed over on the
     * posting thread while the subscriber has requested more; the stream ends only when cancelled.
     */
    public <T> Observable3<T> observe(Class<T> type) {
        return new Observable3<T>() {
            @Override
            public void subscribeActual(ResultObserver<? super T> subscriber) {
                TypedStream stream = new TypedStream(type, subscriber);
                subscriber.onSubscribe(stream);
                synchronized (streams) {
                    streams.add(stream);
                }
            }
        };
    }

    /** One subscriber of observe: its event type and how many events it still takes. */
    public final class TypedStream implements Subscription {
        public final Class<?> type;
        public final ResultObserver<Object> subscriber;
        public final AtomicLong requested = new AtomicLong();

        @SuppressWarnings("unchecked")
        public TypedStream(Class<?> type, ResultObserver<?> subscriber) {
            this.type = type;
            this.subscriber = (ResultObserver<Object>) subscriber;
        }

        /** An event that the subscriber has not asked for is dropped. */
        public void offer(Object event) {
            if (type.isInstance(event) && requested.getAndUpdate(n -> n > 0 ? n - 1 : 0) > 0) {
                subscriber.onNext(event);
            }
        }

        @Override
        public void request(long n) {
            requested.getAndUpdate(current -> current + n < 0 ? Long.MAX_VALUE : current + n);
        }

        @Override
        public void cancel() {
            synchronized (streams) {
                streams.remove(this);
            }
        }
    }

    public final void deliver(Object target, SubscriberMethod method, Object event, boolean onMainThread) {
        switch (method.threadMode) {
            case MAIN:
                if (onMainThread) {
                    invoke(target, method, event);
                } else {
                    mainHandler.post(() -> invoke(target, method, event));
                }
                break;
            case MAIN_ORDERED:
                mainHandler.post(() -> invoke(target, method, event));
                break;
            case BACKGROUND:
                if (onMainThread) {
                    backgroundPoster.post(new EventTarget(target, method), event);
                } else {
                    invoke(target, method, event);
                }
                break;
            case ASYNC:
                asyncPoster.post(new EventTarget(target, method), event);
                break;
            default:
                invoke(target, method, event);
                break;
        }
    }

    /** Delivers a queued event, as the posters hand it back. */
    public final void deliver(PendingPost pending) {
        invoke(pending.target.subscriber, pending.target.method, pending.event);
    }

    /**
     * Skips subscribers that were unregistered after the event was posted.
     */
    public final void invoke(Object target, SubscriberMethod method, Object event) {
        if (!isRegistered(target)) {
            return;
        }
        try {
            method.method.invoke(target, event);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "Could not dispatch event: " + event.getClass() + " to subscribing class "
                    + target.getClass(), e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Unexpected exception", e);
        }
    }

    public static List<SubscriberMethod> findSubscriberMethods(Class<?> type) {
        List<SubscriberMethod> found = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            if (c.getName().startsWith("android.") || c.getName().startsWith("androidx.")
                    || c.getName().startsWith("java.")) {
                break;
            }
            for (Method method : c.getDeclaredMethods()) {
                ThreadMode mode = threadModeOf(method);
                if (mode == null || !Modifier.isPublic(method.getModifiers())
                        || Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 1
                        || overridden(found, method)) {
                    continue;
                }
                found.add(new SubscriberMethod(method, method.getParameterTypes()[0], mode));
            }
        }
        return found;
    }

    public static ThreadMode threadModeOf(Method method) {
        Subscribe own = method.getAnnotation(Subscribe.class);
        if (own != null) {
            return own.threadMode();
        }
        org.greenrobot.eventbus.Subscribe library = method.getAnnotation(org.greenrobot.eventbus.Subscribe.class);
        return library != null ? library.threadMode() : null;
    }

    /**
     * A subclass's method already found hides the same method of a superclass.
     */
    public static boolean overridden(List<SubscriberMethod> found, Method method) {
        for (SubscriberMethod m : found) {
            if (m.method.getName().equals(method.getName()) && m.eventType == method.getParameterTypes()[0]) {
                return true;
            }
        }
        return false;
    }

    public static final class SubscriberMethod {
        public final Method method;
        public final Class<?> eventType;
        public final ThreadMode threadMode;

        public SubscriberMethod(Method method, Class<?> eventType, ThreadMode threadMode) {
            this.method = method;
            this.eventType = eventType;
            this.threadMode = threadMode;
        }
    }
}
