/*
 * A constant whose value is null and whose type is the module's nullable Nothing type.
 */
package unnamed;
import kotlin.jvm.internal.Intrinsics;

public final class NullableNothingType extends ConstantValue<Void> {
    public NullableNothingType() {
        super(null);
    }

    @Override
    public BooleanType getType(TreeNode2 module) {
        Intrinsics.checkNotNullParameter((Object)module, (String)"module");
        // Throws if the context gives no type, rather than returning null.
        BooleanType booleanType = module.getContext().getNullableNothingType();
        Intrinsics.checkNotNullExpressionValue((Object)booleanType, (String)"getNullableNothingType(...)");
        return booleanType;
    }
}
