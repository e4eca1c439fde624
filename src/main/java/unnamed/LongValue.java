package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * A long constant (ConstantConverter); its type is the module's long type.
 */
public final class LongValue extends ValueWrapper<Long> {
    public LongValue(long value) {
        super(value);
    }

    @Override
    public BooleanType getType(TreeNode2 module) {
        Intrinsics.checkNotNullParameter(module, "module");
        BooleanType type = module.getContext().getLongType();
        Intrinsics.checkNotNullExpressionValue(type, "getLongType(...)");
        return type;
    }

    @Override
    public String toString() {
        return getValue() + ".toLong()";
    }
}
