package unnamed;

/**
 * The drive tasks under the names that MiDriveDbHelper marks due.
 */
public final class ASODataServer {

    private ASODataServer() {
    }

    public static final Factory factory02 = FactoryRegistry.factory02;
    public static final Factory factory22 = FactoryRegistry.factory22;
    public static final Factory factory23 = FactoryRegistry.factory23;
}
