package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * A char constant (ConstantConverter); its type is the module's char type.
 */
public final class CharValue extends ValueWrapper<Character> {
    public CharValue(char value) {
        super(value);
    }

    @Override
    public BooleanType getType(TreeNode2 module) {
        Intrinsics.checkNotNullParameter(module, "module");
        BooleanType type = module.getContext().getCharType();
        Intrinsics.checkNotNullExpressionValue(type, "getCharType(...)");
        return type;
    }

    @Override
    public String toString() {
        // The code point, as the other constants print their source form: 'A' gives "65.toChar()".
        return (int) getValue().charValue() + ".toChar()";
    }
}
