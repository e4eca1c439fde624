/*
 * A zero-argument Kotlin function object, shared through INSTANCE, that returns a fixed warning
 * about an invalid session id each time it is invoked.
 */
package unnamed;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class SessionIdWarningMessage
   extends Lambda
   implements Function0 {

   public static final SessionIdWarningMessage INSTANCE = new SessionIdWarningMessage();

   public SessionIdWarningMessage() {
      super(0);
   }

   @Override
   public final Object invoke() {
      return "Session is not being recorded due to invalid sessionId. sessionId must be a positive integer, usually Date().time.";
   }
}
