/*
 * Visibility value for protected static members, created as protected_static with a true flag. It
 * reports a commented protected name and normalizes to plain protected.
 */
package unnamed;

public final class ProtectedStaticAccess extends Visibility {

    public static final ProtectedStaticAccess INSTANCE = new ProtectedStaticAccess();

    public ProtectedStaticAccess() {
        super("protected_static", true);
    }

    @Override
    public String getName() {
        return "protected/*protected static*/";
    }

    @Override
    public Visibility normalize() {
        return Visibilities.Protected.instance;
    }
}
