/*
 * Wraps a display label string; toString returns it unchanged, and createDefault builds one with
 * fixed English text.
 */
package unnamed;

public class DownloadLabel {

    public final String label;

    public DownloadLabel(String label) {
        this.label = label;
    }

    public static DownloadLabel createDefault() {
        return new DownloadLabel("Download One");
    }

    @Override
    public String toString() {
        return this.label;
    }
}
