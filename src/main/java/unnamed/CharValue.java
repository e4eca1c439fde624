package unnamed;

/**
 * A char constant (ConstantConverter); its type is the module's char type.
 */
public final class CharValue extends ValueWrapper<Character> {
    public CharValue(char value) {
        super(value);
    }

    @Override
    public BooleanType getType(TreeNode2 module) {
        Intrinsics.g(module, "module");
        BooleanType type = module.getContext().getCharType();
        Intrinsics.f(type, "getCharType(...)");
        return type;
    }

    @Override
    public String toString() {
        // The code point, as the other constants print their source form: 'A' gives "65.toChar()".
        return (int) getValue().charValue() + ".toChar()";
    }
}
