/*
 * A one-argument property reference whose invoke reads the property from a receiver; its delegate
 * and getter lookups go to the reflected KProperty1 that computeReflected supplies.
 */
package unnamed;

import kotlin.reflect.KCallable;
import kotlin.reflect.KProperty1;

public abstract class ReflectiveProperty2 extends FunctionReferenceBase implements KProperty1 {
   public Object invoke(Object receiver) {
      return this.get(receiver);
   }

   public ReflectiveProperty2() {
   }

   public ReflectiveProperty2(Object boundReceiver) {
      super(boundReceiver);
   }

   public ReflectiveProperty2(Object boundReceiver, Class owner, String name, String signature, int flags) {
      super(boundReceiver, owner, name, signature, flags);
   }

   public Object getDelegate(Object receiver) {
      // Casts the reflected object to KProperty1, so computeReflected must return one for this and
      // getGetter to work.
      return ((KProperty1)this.getReflected()).getDelegate(receiver);
   }

   public KProperty1.Getter getGetter() {
      return ((KProperty1)this.getReflected()).getGetter();
   }

   public KCallable computeReflected() {
      return DescriptorUtils.getConstructorInfo(this);
   }
}
