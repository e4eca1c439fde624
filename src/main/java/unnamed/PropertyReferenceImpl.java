/*
 * A property reference that reads its value by calling its getter on the given receiver. The first
 * constructor casts the owner to ClassBasedDeclarationContainer for its Java class, so any other
 * owner fails with ClassCastException, and passes flag 1 when the owner is not a KClass and 0 when
 * it is; only the last constructor binds a receiver.
 */
package unnamed;

import kotlin.jvm.internal.CallableReference;
import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.reflect.KClass;
import kotlin.reflect.KDeclarationContainer;

public class PropertyReferenceImpl extends ReflectiveProperty2 {
    public PropertyReferenceImpl(KDeclarationContainer owner, String name, String signature) {
        super(CallableReference.NO_RECEIVER, ((ClassBasedDeclarationContainer) owner).getJClass(), name, signature, !(owner instanceof KClass) ? 1 : 0);
    }

    @Override
    public Object get(Object receiver) {
        return getGetter().call(receiver);
    }

    public PropertyReferenceImpl(Class owner, String name, String signature, int flags) {
        super(CallableReference.NO_RECEIVER, owner, name, signature, flags);
    }

    public PropertyReferenceImpl(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
