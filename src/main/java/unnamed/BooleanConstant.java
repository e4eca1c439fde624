/*
 * A boolean constant whose type is the boolean type taken from the module's context.
 */
package unnamed;

public final class BooleanConstant extends ConstantValue<Boolean> {
    public BooleanConstant(boolean value) {
        super(value);
    }

    @Override
    public BooleanType getType(TreeNode2 module) {
        BooleanType type = module.getContext().getBooleanType();
        return type;
    }
}
