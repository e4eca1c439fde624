/*
 * Uncaught-exception handler that shows a one-line summary of the failure as toasts, then passes
 * the exception to the next handler. The summary uses the root cause's first stack frame, class
 * names and a shortened message. It is shown from a new thread with its own Looper, while the
 * crashing thread sleeps five seconds to give the toasts time to appear.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import java.util.Locale;

public final class ToastCrashHandler implements UncaughtHandler {
    public final Context context;

    public ToastCrashHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handle(Thread thread, Throwable t, Next next) {
        new Thread(new ToastRunnable(this.context, this.formatThrowable(t))).start();
        SystemClock.sleep(5000L);
        next.proceed(thread, t);
    }

    public final String formatStackFrame(StackTraceElement frame) {
        return String.format(Locale.ROOT, "%s() at %s:%d", frame.getMethodName(), frame.getFileName(), frame.getLineNumber());
    }

    public final String formatThrowable(Throwable t) {
        Throwable cause = ThrowableUtils.unwrap(t);
        // The root cause may carry no stack frames, e.g. when stack traces are disabled.
        StackTraceElement[] traceElements = cause.getStackTrace();
        StackTraceElement firstTraceElement = traceElements.length > 0 ? traceElements[0] : null;
        String firstTraceLocation = firstTraceElement != null ? this.formatStackFrame(firstTraceElement) : "unknown";
        String message = cause.getMessage();
        // Messages over 150 characters are cut at the first newline if it lies before 150,
        // otherwise at 150, then get an ellipsis; e.g. a 400-character message with a newline at
        // index 60 keeps 60 characters, and a newline at index 0 is ignored.
        if (message != null && message.length() > 150) {
            int newlineLocation = message.indexOf('\n');
            int truncateIndex = newlineLocation > 0 ? newlineLocation : message.length();
            message = message.substring(0, Math.min(truncateIndex, 150)) + "\u2026";
        }

        // When TextHelper.isEmpty reports no message, the outer exception's class is appended
        // after an arrow if it differs from the root cause; otherwise the message replaces it,
        // e.g. "run() at Foo.java:12: IOException: disk full".
        String fmt = TextHelper.isEmpty(message) ? (cause != t ? "%1$s: %2$s \u2192 %3$s" : "%1$s: %2$s") : "%1$s: %2$s: %4$s";
        return String.format(Locale.ROOT, fmt, firstTraceLocation, cause.getClass().getSimpleName(), t.getClass().getSimpleName(), message);
    }

    public static class ToastRunnable implements Runnable {
        public final Context context;
        public final String message;

        public ToastRunnable(Context context, String message) {
            this.context = context;
            this.message = message;
        }

        @Override
        public void run() {
            // Toast.show needs a Looper on the calling thread; Looper.loop then blocks this thread
            // so the queued toasts get processed.
            Looper.prepare();
            int i = 3;

            // Runs three times, queueing three long toasts so the text stays on screen longer.
            while(--i >= 0) {
                Toast.makeText(this.context, this.message, Toast.LENGTH_LONG).show();
            }

            Looper.loop();
        }
    }
}
