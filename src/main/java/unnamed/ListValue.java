/*
 * Constant value holding a list of constants. Its type is not stored: getType computes it from a
 * module on each call, using the function given at construction.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import java.util.List;
import kotlin.jvm.functions.Function1;

public class ListValue extends ConstantValue<List<? extends ConstantValue<?>>> {
    public final Function1<TreeNode2, AbstractAnnotatedType> typeComputer;

    public ListValue(List<? extends ConstantValue<?>> value, Function1<? super TreeNode2, ? extends AbstractAnnotatedType> computeType) {
        super(value);
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(computeType, "computeType");
        // The cast narrows the wildcard function type so it can be called with a TreeNode2 and its
        // result kept as an AbstractAnnotatedType.
        this.typeComputer = (Function1<TreeNode2, AbstractAnnotatedType>) computeType;
    }

    @Override
    public AbstractAnnotatedType getType(TreeNode2 module) {
        Intrinsics.checkNotNullParameter(module, "module");
        AbstractAnnotatedType type = this.typeComputer.invoke(module);
        // D0 is called only when both the c0 and q0 checks fail; its result is dropped, and the
        // computed type is returned unchanged in every case.
        if (!BuiltInArrays.c0(type) && !BuiltInArrays.q0(type)) {
            BuiltInArrays.D0(type);
        }
        return type;
    }
}
