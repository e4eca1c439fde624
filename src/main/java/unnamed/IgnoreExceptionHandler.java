/*
 * Decides whether an uncaught exception is swallowed or passed on. It is swallowed and logged when
 * a stack frame of it or of any cause belongs to a class under one of the listed package prefixes.
 * ExceptionFilter.isNeverIgnored overrides that match. Every other exception goes to the next
 * handler.
 */
package unnamed;

public final class IgnoreExceptionHandler implements UncaughtHandler {
  public static final String[] IGNORED_PACKAGE_PREFIXES = new String[] {
      "com.admarvel.",
      "com.immersion.",
      "com.inmobi.",
      "com.jirbo.",
      "com.mologiq."
  };

  @Override public void handle(Thread t, Throwable e, UncaughtHandler.Next delegate) {
    if (isFromIgnoredPackage(e) && !ExceptionFilter.isNeverIgnored(e)) {
      Logger5.logThrowable("IgnoreExceptionHandler", "ignored exception", e);
    } else {
      delegate.proceed(t, e);
    }
  }

  public final boolean isFromIgnoredPackage(Throwable e) {
    // Stops after 100 causes, which bounds the walk even if a cause chain loops back on itself.
    int maxLevels = 100;
    while (e != null) {
      StackTraceElement[] trace = e.getStackTrace();
      if (trace != null) {
        for (StackTraceElement element : trace) {
          final String className = element.getClassName();
          for (String ignoredPrefix : IGNORED_PACKAGE_PREFIXES) {
            if (className != null && className.startsWith(ignoredPrefix)) {
              return true;
            }
          }
        }
      }

      e = e.getCause();
      if (--maxLevels <= 0) break;
    }

    return false;
  }
}
