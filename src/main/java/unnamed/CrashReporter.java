/*
 * Handles uncaught exceptions by appending one synthetic stack frame with device model, SDK level
 * and build details, then passes the exception to the next handler so crash reports carry that
 * context.
 */
package unnamed;

import android.os.Build;

import java.util.Locale;

public final class CrashReporter implements UncaughtHandler
{

	@Override
	public void handle(Thread thread, Throwable exception, UncaughtHandler.Next upstreamExceptionHandler) {
		// Appended at the end, so the original frames keep their order and stay first.
		exception.setStackTrace(ArrayUtils.concat(exception.getStackTrace(), new StackTraceElement[]{createCrashFrame()}));
		upstreamExceptionHandler.proceed(thread, exception);
	}

	// Extra stack frame whose class name carries device and build details.
	public final StackTraceElement createCrashFrame() {
		// A line number of -2 marks a StackTraceElement as a native method, so it prints as
		// "(Native Method)" rather than file:line.
		return new StackTraceElement(buildDeviceInfo(), " ", null, -2);
	}

	public final String buildDeviceInfo() {
		return String.format(Locale.ROOT,
				"model=%s sdk=%d app=%s-%s version=%s code=%d branch=%s",
				Build.MODEL, Build.VERSION.SDK_INT, "acme", "release",
				"1.16.0.5856", 585610, "develop");
	}
}
