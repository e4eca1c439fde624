package unnamed;

/**
 * The name of a declaration; e(name) makes the name of an ordinary identifier.
 */
public final class f77 {
    public final String name;

    private f77(String name) {
        this.name = name;
    }

    public static f77 e(String name) {
        return new f77(name);
    }

    /** The identifier (an enum entry's name, as EnumValue gives it). */
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
