/*
 * Exposes a fixed version string, computed once into VERSION when the class initializes.
 */
package unnamed;

public class VersionInfo {
    public static final String VERSION = readVersion();

    public static String readVersion() {
        return "4.0.0";
    }
}
