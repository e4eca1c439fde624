package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * A string constant (ConstantConverter); its type is the module's String type.
 */
public final class StringValue extends ValueWrapper<String> {
    public StringValue(String value) {
        super(value);
    }

    @Override
    public BooleanType getType(TreeNode2 module) {
        Intrinsics.checkNotNullParameter(module, "module");
        BooleanType type = module.getContext().getStringType();
        Intrinsics.checkNotNullExpressionValue(type, "getStringType(...)");
        return type;
    }

    @Override
    public String toString() {
        return "\"" + getValue() + "\"";
    }
}
