/*
 * Describes a function's signature (receivers, parameters, return type, suspend flag) and links it
 * to the descriptors it overrides and to its original; accept lets a visitor produce a result of
 * any type V.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

public interface FunctionDescriptor extends Identifiable2, Displayable2, ResultFactory2<FunctionDescriptor>, CallableMemberDescriptor {

    public interface Visitor<V> {
    }

    ReceiverParameter getDispatchReceiverParameter();

    ReceiverParameter getExtensionReceiverParameter();

    AbstractAnnotatedType getReturnType();

    List<JavaType> getTypeParameters();

    <V> V accept(Visitor<V> visitor);

    Collection<? extends FunctionDescriptor> getOverriddenDescriptors();

    boolean isSuspend();

    List<TreeNode> getValueParameters();

    List<ReceiverParameter> getContextReceiverParameters();

    FunctionDescriptor getOriginal();
}
