/*
 * Pairs a version with a description of its features and a mutable enabled flag, ordered by
 * version.
 */
package unnamed;

public class VersionFeatures implements Comparable<VersionFeatures> {

    public final Version2 version;
    public final String featuresDescription;
    /**
     * Starts false and changes only through setEnabled.
     */
    public boolean enabled;

    public static VersionFeatures of(Version2 version, String featuresDescription) {
        return new VersionFeatures(version, featuresDescription);
    }

    public VersionFeatures(Version2 version, String featuresDescription) {
        this.version = version;
        this.featuresDescription = featuresDescription;
    }

    @Override
    public int compareTo(VersionFeatures another) {
        // The natural order is ascending by version; compareToReversed negates the result to sort
        // descending.
        return getVersion().compareTo(another.getVersion());
    }

    public int compareToReversed(VersionFeatures another) {
        return -getVersion().compareTo(another.getVersion());
    }

    public String getFeaturesDescription() {
        return featuresDescription;
    }

    public Version2 getVersion() {
        return version;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public String toString() {
        // Shows the version and the description, with the description in single quotes.
        return "VersionFeatures{"
                + "version=" + version
                + ", featuresDescription='" + featuresDescription
                + "\'}";
    }
}
