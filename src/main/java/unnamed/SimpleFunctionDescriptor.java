/*
 * Declares what a simple function descriptor exposes: return type, type parameters, dispatch
 * receiver, suspend flag, original, and substitution through a Transform.
 */
package unnamed;

import java.util.List;

public interface SimpleFunctionDescriptor extends CallableDescriptor {

    SimpleFunctionDescriptor substitute(Transform substitutor);

    boolean isSuspend();

    @Override
    AbstractAnnotatedType getReturnType();

    ClassDescriptor2 getDispatchReceiver();

    @Override
    List<JavaType> getTypeParameters();

    ClassifierDescriptor2 getOriginal();
}
