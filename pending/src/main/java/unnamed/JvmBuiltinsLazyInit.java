/*
 * Supplies JvmBuiltIns.Settings on invoke by running the Function0 that JvmBuiltIns.F0 returns for
 * the held instance, then calling JvmBuiltIns.G0 with null on that instance before returning the
 * result.
 */
package unnamed;
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltIns;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class JvmBuiltinsLazyInit extends Lambda<JvmBuiltIns.Settings> implements Function0<JvmBuiltIns.Settings> {
   public final JvmBuiltIns jvmBuiltins;

   public JvmBuiltinsLazyInit(JvmBuiltIns jvmBuiltins) {
      super(0);
      this.jvmBuiltins = jvmBuiltins;
   }

   @Override
   public final JvmBuiltIns.Settings invoke() {
      Function0 computation = JvmBuiltIns.F0(this.jvmBuiltins);
      // A null function is reported as an AssertionError and is never returned as a null Settings.
      if (computation != null) {
         JvmBuiltIns.Settings settings = (JvmBuiltIns.Settings) computation.invoke();
         JvmBuiltIns.G0(this.jvmBuiltins, null);
         return settings;
      } else {
         throw new AssertionError("JvmBuiltins instance has not been initialized properly");
      }
   }
}
