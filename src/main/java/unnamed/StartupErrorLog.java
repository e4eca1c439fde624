/*
 * Kotlin zero-argument lambda that builds a log message about failing to register activity
 * lifecycle callbacks when invoked.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StartupErrorLog
  extends Lambda
  implements Function0
{
  public final Throwable error;
  
  public StartupErrorLog(Throwable paramThrowable)
  {
    // 0 is the lambda's arity, matching Function0.
    super(0);
    error = paramThrowable;
  }
  
  @Override
  public final Object invoke()
  {
    return "Error registering activity lifecycle callbacks: " + error;
  }
}
