package unnamed;

/**
 * The app's version name, as the build names it (see BriroTixApplication's start log).
 */
public final class Version {
    public static final String NAME = "1.16.0.5856";

    private Version() {
    }

    public static String getName() {
        return NAME;
    }

    public static String getVersionName() {
        return NAME;
    }

    public static String getAppVersion() {
        return NAME;
    }
}
