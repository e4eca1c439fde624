package unnamed;

public class VersionDetails {

    public final Version currentVersion;

    public final Version acceptedVersion;

    /**
     * The first argument is the current version and the second the accepted one. Neither is
     * checked for null; toString prints null as "null".
     */
    public VersionDetails(Version version, Version version2) {
        this.currentVersion = version;
        this.acceptedVersion = version2;
    }

    public static VersionDetails of(Version version, Version version2) {
        return new VersionDetails(version, version2);
    }

    public Version getAcceptedVersion() {
        return this.acceptedVersion;
    }

    public Version getCurrentVersion() {
        return this.currentVersion;
    }

    @Override
    public String toString() {
        return "VersionDetails{currentVersion=" + this.currentVersion + ", acceptedVersion=" + this.acceptedVersion + '}';
    }
}
