package unnamed;

public final class BooleanConstant extends ConstantValue<Boolean> {
    public BooleanConstant(boolean value) {
        super(value);
    }

    @Override
    public SimpleType getType(ModuleDescriptor module) {
        // The boolean type comes from the given module's built-ins.
        SimpleType type = module.getBuiltIns().getBooleanType();
        return type;
    }
}
