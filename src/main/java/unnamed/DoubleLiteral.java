package unnamed;
import kotlin.jvm.internal.Intrinsics;

/**
 * Constant holding a double. Its type is always the module's double type.
 */
public final class DoubleLiteral extends ConstantValue<Double> {

    public DoubleLiteral(double value) {
        super(value);
    }

    @Override
    public BooleanType getType(TreeNode2 module) {
        Intrinsics.checkNotNullParameter(module, "module");
        BooleanType doubleType = module.getContext().getDoubleType();
        Intrinsics.checkNotNullExpressionValue(doubleType, "getDoubleType(...)");
        return doubleType;
    }

    @Override
    public String toString() {
        return ((Number) getValue()).doubleValue() + ".toDouble()";
    }
}
