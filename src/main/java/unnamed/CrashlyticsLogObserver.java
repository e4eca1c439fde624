/*
 * Forwards log events from an observable stream to Firebase Crashlytics as log lines. onNext maps
 * each event's level to a short prefix and hands it, with the event's tag, to formatLogMessage,
 * whose result goes to FirebaseCrashlytics.log; the other observer callbacks do nothing.
 */
package unnamed;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * Observer that forwards log events to Firebase Crashlytics.
 */
public final class CrashlyticsLogObserver implements Observer<LogEvent> {
    /**
     * When the event carries arguments, its message is used as a format string with Locale.US, so
     * numbers format the same on every device, and the prefix and tag are put before it. If the
     * format string and arguments do not match, the raw message is kept. A throwable's stack trace
     * is appended after a newline.
     */
    public static String formatLogMessage(String prefix, String tag, LogEvent event) {
        Object[] args = event.getArgs();
        String message = event.getMessage();
        if (args != null && args.length != 0) {
            try {
                message = prefix + tag + String.format(Locale.US, event.getMessage(), event.getArgs());
            } catch (IllegalFormatException e) {
                // Keep the unformatted message.
            }
        }
        if (event.getThrowable() != null) {
            message += "\n" + Log.getStackTraceString(event.getThrowable());
        }

        return message;
    }

    /**
     * Subscription, errors and completion are ignored, so this observer never disposes the stream
     * or reacts to its end.
     */
    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onNext(LogEvent logEvent) {
        // Only the five levels from Log.VERBOSE to Log.ERROR are forwarded, each with its own
        // one-letter prefix; any other level, such as Log.ASSERT, is dropped.
        switch (logEvent.getLevel()) {
            case Log.VERBOSE:
                FirebaseCrashlytics.getInstance().log(formatLogMessage("v: ", logEvent.getTag(), logEvent));
                break;
            case Log.DEBUG:
                FirebaseCrashlytics.getInstance().log(formatLogMessage("d: ", logEvent.getTag(), logEvent));
                break;
            case Log.INFO:
                FirebaseCrashlytics.getInstance().log(formatLogMessage("i: ", logEvent.getTag(), logEvent));
                break;
            case Log.WARN:
                FirebaseCrashlytics.getInstance().log(formatLogMessage("w: ", logEvent.getTag(), logEvent));
                break;
            case Log.ERROR:
                FirebaseCrashlytics.getInstance().log(formatLogMessage("e: ", logEvent.getTag(), logEvent));
                break;
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
