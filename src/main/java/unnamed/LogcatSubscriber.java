/*
 * Observer that writes each LogEvent to Android logcat at the matching level. It formats the
 * message with its arguments and appends the stack trace of any attached throwable. Subscription,
 * error and completion signals do nothing.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.IllegalFormatException;
import java.util.Locale;

public final class LogcatSubscriber implements Observer<LogEvent> {

    private static String formatMessage(@NonNull LogEvent logEvent) {
        final Object[] args = logEvent.getArgs();
        String message = logEvent.getMessage();
        // Formatting runs only when arguments exist, and it uses Locale.US so numbers look the
        // same on every device. A malformed pattern keeps the raw message instead of throwing.
        if (args != null && args.length != 0) {
            try {
                message = String.format(Locale.US, logEvent.getMessage(), logEvent.getArgs());
            } catch (IllegalFormatException ignored) {
            }
        }
        if (logEvent.getThrowable() != null) {
            message += "\n" + android.util.Log.getStackTraceString(logEvent.getThrowable());
        }
        return message;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(@NonNull LogEvent logEvent) {
        // Events at any level other than these five are dropped, and formatMessage never runs for
        // them.
        switch (logEvent.getLevel()) {
            case android.util.Log.VERBOSE:
                Log.v(logEvent.getTag(), formatMessage(logEvent));
                break;
            case android.util.Log.DEBUG:
                Log.d(logEvent.getTag(), formatMessage(logEvent));
                break;
            case android.util.Log.INFO:
                Log.i(logEvent.getTag(), formatMessage(logEvent));
                break;
            case android.util.Log.WARN:
                Log.w(logEvent.getTag(), formatMessage(logEvent));
                break;
            case android.util.Log.ERROR:
                Log.e(logEvent.getTag(), formatMessage(logEvent));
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
