/*
 * Immutable pair of a current and an accepted Version2, with a static factory and a toString that
 * lists both.
 */
package unnamed;

public class VersionDetails {

    public final Version2 currentVersion;

    public final Version2 acceptedVersion;

    public VersionDetails(Version2 version, Version2 version2) {
        this.currentVersion = version;
        this.acceptedVersion = version2;
    }

    /**
     * Same as calling the constructor; neither argument is checked for null.
     */
    public static VersionDetails of(Version2 version, Version2 version2) {
        return new VersionDetails(version, version2);
    }

    public Version2 getAcceptedVersion() {
        return this.acceptedVersion;
    }

    public Version2 getCurrentVersion() {
        return this.currentVersion;
    }

    @Override
    public String toString() {
        return "VersionDetails{currentVersion=" + this.currentVersion + ", acceptedVersion=" + this.acceptedVersion + '}';
    }
}
