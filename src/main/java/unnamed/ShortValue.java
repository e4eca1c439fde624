package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ShortValue extends ConstantValue<Short> {
    public ShortValue(short value) {
        super(value);
    }

    @Override
    public BooleanType getType(TreeNode2 module) {
        Intrinsics.checkNotNullParameter(module, "module");
        BooleanType t = module.getContext().getShortType();
        Intrinsics.checkNotNullExpressionValue(t, "getShortType(...)");
        return t;
    }

    @Override
    public String toString() {
        // Renders the value as an int followed by ".toShort()", e.g. 5.toShort().
        return ((Number) getValue()).intValue() + ".toShort()";
    }
}
