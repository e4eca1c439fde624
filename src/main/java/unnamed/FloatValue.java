/*
 * Float constant whose type is the module context's float type. Its text reads like a conversion
 * call, so a value of 1.5 prints as "1.5.toFloat()".
 */
package unnamed;
import kotlin.jvm.internal.Intrinsics;

public final class FloatValue extends ConstantValue<Float> {
    public FloatValue(float value) {
        super(Float.valueOf(value));
    }

    @Override
    public BooleanType getType(TreeNode2 module) {
        Intrinsics.checkNotNullParameter(module, "module");
        BooleanType floatType = module.getContext().getFloatType();
        Intrinsics.checkNotNullExpressionValue(floatType, "getFloatType(...)");
        return floatType;
    }

    @Override
    public String toString() {
        return ((Number) this.getValue()).floatValue() + ".toFloat()";
    }
}
