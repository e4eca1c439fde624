package unnamed;

/**
 * Questions about a property as the overridability rules ask them.
 */
public final class PropertyUtilsKt {
    private PropertyUtilsKt() {
    }

    /**
     * Whether the property is a bare field: a Java field has no getter unless its class is a record (isData) with a
     * component of the same name, whose accessor reads it.
     */
    public static boolean hasNoGetter(PropertyDescriptor property) {
        ClassDescriptor owner = property.getBuilder();
        if (owner == null || !owner.isData()) {
            return true;
        }
        for (TypedItem3 component : owner.getProperties()) {
            if (component.getName().equals(property.getName())) {
                return false;
            }
        }
        return true;
    }
}
