/*
 * Kotlin function reference built either from a declaration container or from an explicit class,
 * with no bound receiver unless one is passed in.
 */
package unnamed;

import kotlin.jvm.internal.CallableReference;
import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.jvm.internal.FunctionReference;
import kotlin.reflect.KClass;
import kotlin.reflect.KDeclarationContainer;

public class FunctionReferenceAdapter extends FunctionReference {
    public FunctionReferenceAdapter(int arity, KDeclarationContainer owner, String name, String signature) {
        // The owner must be class-based or the cast throws; flags become 1 for owners that are not
        // a KClass and 0 for a KClass.
        super(arity, CallableReference.NO_RECEIVER, ((ClassBasedDeclarationContainer) owner).getJClass(), name, signature, !(owner instanceof KClass) ? 1 : 0);
    }

    public FunctionReferenceAdapter(int arity, Class clazz, String name, String signature, int accessFlags) {
        super(arity, CallableReference.NO_RECEIVER, clazz, name, signature, accessFlags);
    }

    public FunctionReferenceAdapter(int arity, Object receiver, Class clazz, String name, String signature, int accessFlags) {
        super(arity, receiver, clazz, name, signature, accessFlags);
    }
}
