/*
 * A zero-argument function whose every invoke builds a new JvmBuiltIns.Settings from the module
 * descriptor and flag captured at construction; nothing is cached, so each call yields a distinct
 * object.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltIns;
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class JvmBuiltinsLazyFactory extends Lambda<JvmBuiltIns.Settings> implements Function0<JvmBuiltIns.Settings> {
   public final ModuleDescriptor moduleDescriptor;
   public final boolean computeDefaults;

   public JvmBuiltinsLazyFactory(ModuleDescriptor moduleDescriptor, boolean computeDefaults) {
      // Arity 0 matches Function0.
      super(0);
      this.moduleDescriptor = moduleDescriptor;
      this.computeDefaults = computeDefaults;
   }

   @Override
   public final JvmBuiltIns.Settings invoke() {
      return new JvmBuiltIns.Settings(this.moduleDescriptor, this.computeDefaults);
   }
}
