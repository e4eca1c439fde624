package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's log: each call becomes one {@link LogEvent} (level as in android.util.Log, tag, message
 * format, throwable and format args) that is handed to every observer subscribed to the root.
 * A Throwable passed as the first vararg is the event's throwable and not a format arg; one passed
 * last is the event's throwable too and stays an arg, so a "%s" may still print it.
 */
public final class Logger5 {

    private Logger5() {
    }

    /** The observers that receive every log event, e.g. {@link LogcatSubscriber}. */
    public static final class Root {
        public final CopyOnWriteArrayList<Observer<? super LogEvent>> observers = new CopyOnWriteArrayList<>();

        public void subscribe(Observer<? super LogEvent> observer) {
            observers.add(observer);
            observer.onSubscribe(new Disposable() {
                @Override
                public boolean isDisposed() {
                    return !observers.contains(observer);
                }

                @Override
                public void dispose() {
                    observers.remove(observer);
                }
            });
        }

        /** The same root, with observers added on the given scheduler. */
        public Scheduled subscribeOn(Scheduler2 scheduler) {
            return new Scheduled(this, scheduler);
        }

        public void publish(LogEvent event) {
            for (Observer<? super LogEvent> observer : observers) {
                observer.onNext(event);
            }
        }
    }

    public static final class Scheduled {
        public final Root root;
        public final Scheduler2 scheduler;

        public Scheduled(Root root, Scheduler2 scheduler) {
            this.root = root;
            this.scheduler = scheduler;
        }

        public void subscribe(final Observer<? super LogEvent> observer) {
            scheduler.schedule(() -> root.subscribe(observer));
        }
    }

    public static final Root root = new Root();

    public static Root getRoot() {
        return root;
    }

    public static void write(int level, String tag, String message, Object... args) {
        Throwable throwable = null;
        if (args != null && args.length > 0) {
            if (args[0] instanceof Throwable) {
                throwable = (Throwable) args[0];
                args = Arrays.copyOfRange(args, 1, args.length);
            } else if (args[args.length - 1] instanceof Throwable) {
                throwable = (Throwable) args[args.length - 1];
            }
        }
        root.publish(new LogEvent(System.currentTimeMillis(), level, tag, message, throwable, args));
    }

    public static void verbose(String tag, String message, Object... args) {
        write(Log.VERBOSE, tag, message, args);
    }

    public static void debug(String tag, String message, Object... args) {
        write(Log.DEBUG, tag, message, args);
    }

    public static void d(String tag, String message, Object... args) {
        write(Log.DEBUG, tag, message, args);
    }

    public static void debugFormat(String tag, String message, Object... args) {
        write(Log.DEBUG, tag, message, args);
    }

    public static void k(String tag, String message, Object... args) {
        write(Log.DEBUG, tag, message, args);
    }

    public static void info(String tag, String message, Object... args) {
        write(Log.INFO, tag, message, args);
    }

    public static void log(String tag, String message, Object... args) {
        write(Log.INFO, tag, message, args);
    }

    public static void logFormatted(String tag, String message, Object... args) {
        write(Log.INFO, tag, message, args);
    }

    public static void logFormat(String tag, String message, Object... args) {
        write(Log.INFO, tag, message, args);
    }

    public static void logInfo(String tag, String message, Object... args) {
        write(Log.INFO, tag, message, args);
    }

    public static void infoFormat(String tag, String message, Object... args) {
        write(Log.INFO, tag, message, args);
    }

    public static void b(String tag, String message, Object... args) {
        write(Log.INFO, tag, message, args);
    }

    public static void g(String tag, String message, Object... args) {
        write(Log.INFO, tag, message, args);
    }

    public static void warn(String tag, String message, Object... args) {
        write(Log.WARN, tag, message, args);
    }

    public static void warning(String tag, String message, Object... args) {
        write(Log.WARN, tag, message, args);
    }

    public static void w(String tag, String message, Object... args) {
        write(Log.WARN, tag, message, args);
    }

    public static void l(String tag, String message, Object... args) {
        write(Log.WARN, tag, message, args);
    }

    public static void logWarning(String tag, String message, Object... args) {
        write(Log.WARN, tag, message, args);
    }

    public static void warnFormat(String tag, String message, Object... args) {
        write(Log.WARN, tag, message, args);
    }

    public static void warningFormat(String tag, String message, Object... args) {
        write(Log.WARN, tag, message, args);
    }

    public static void warnf(String tag, String message, Object... args) {
        write(Log.WARN, tag, message, args);
    }

    public static void warnWithCause(String tag, String message, Object... args) {
        write(Log.WARN, tag, message, args);
    }

    public static void warnWithError(String tag, String message, Object... args) {
        write(Log.WARN, tag, message, args);
    }

    public static void warnException(String tag, String message, Object... args) {
        write(Log.WARN, tag, message, args);
    }

    public static void warnError(String tag, String message, Object... args) {
        write(Log.WARN, tag, message, args);
    }

    public static void warnCause(String tag, String message, Object... args) {
        write(Log.WARN, tag, message, args);
    }

    public static void error(String tag, String message, Object... args) {
        write(Log.ERROR, tag, message, args);
    }

    public static void e(String tag, String message, Object... args) {
        write(Log.ERROR, tag, message, args);
    }

    public static void a(String tag, String message, Object... args) {
        write(Log.ERROR, tag, message, args);
    }

    public static void m(String tag, String message, Object... args) {
        write(Log.ERROR, tag, message, args);
    }

    public static void severe(String tag, String message, Object... args) {
        write(Log.ERROR, tag, message, args);
    }

    public static void exception(String tag, String message, Object... args) {
        write(Log.ERROR, tag, message, args);
    }

    public static void logError(String tag, String message, Object... args) {
        write(Log.ERROR, tag, message, args);
    }

    public static void logErrorFormatted(String tag, String message, Object... args) {
        write(Log.ERROR, tag, message, args);
    }

    public static void logException(String tag, String message, Object... args) {
        write(Log.ERROR, tag, message, args);
    }

    public static void logThrowable(String tag, String message, Object... args) {
        write(Log.ERROR, tag, message, args);
    }

    public static void errorFormat(String tag, String message, Object... args) {
        write(Log.ERROR, tag, message, args);
    }

    public static void errorf(String tag, String message, Object... args) {
        write(Log.ERROR, tag, message, args);
    }

    public static void errorMessage(String tag, String message, Object... args) {
        write(Log.ERROR, tag, message, args);
    }

    public static void errorWithThrowable(String tag, String message, Object... args) {
        write(Log.ERROR, tag, message, args);
    }

    public static void errorWithCause(String tag, String message, Object... args) {
        write(Log.ERROR, tag, message, args);
    }

    /** A failure that should never happen: logged at ASSERT, which observers may treat apart. */
    public static void wtf(String tag, String message, Object... args) {
        write(Log.ASSERT, tag, message, args);
    }

    /**
     * A readable form of a value for a log arg: bundles, intents, maps, collections and arrays are
     * written out entry by entry; it is built only when the event is formatted.
     */
    public static Object describe(final Object value) {
        return new Object() {
            @Override
            public String toString() {
                return toLogString(value);
            }
        };
    }

    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(millis));
    }

    public static String toLogString(Object value) {
        StringBuilder sb = new StringBuilder();
        append(sb, value);
        return sb.toString();
    }

    private static void append(StringBuilder sb, Object value) {
        if (value instanceof Bundle) {
            Bundle bundle = (Bundle) value;
            sb.append('{');
            String sep = "";
            for (String key : bundle.keySet()) {
                sb.append(sep).append(key).append('=');
                append(sb, bundle.get(key));
                sep = ", ";
            }
            sb.append('}');
        } else if (value instanceof Intent) {
            Intent intent = (Intent) value;
            sb.append(intent.toUri(0));
        } else if (value instanceof Map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                sb.append(sep).append(entry.getKey()).append('=');
                append(sb, entry.getValue());
                sep = ", ";
            }
            sb.append('}');
        } else if (value instanceof Iterable) {
            sb.append('[');
            Iterator<?> it = ((Iterable<?>) value).iterator();
            while (it.hasNext()) {
                append(sb, it.next());
                if (it.hasNext()) {
                    sb.append(", ");
                }
            }
            sb.append(']');
        } else if (value instanceof Object[]) {
            append(sb, Arrays.asList((Object[]) value));
        } else {
            sb.append(value);
        }
    }
}
