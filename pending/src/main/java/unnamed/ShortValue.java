package unnamed;

public final class ShortValue extends rr4<Short> {
    public ShortValue(short value) {
        super(value);
    }

    @Override
    public SimpleType a(ModuleDescriptor module) {
        Intrinsics.g(module, "module");
        SimpleType t = module.k().T();
        Intrinsics.f(t, "getShortType(...)");
        return t;
    }

    @Override
    public String toString() {
        // Renders the value as an int followed by ".toShort()", e.g. 5.toShort().
        return ((Number) b()).intValue() + ".toShort()";
    }
}
