/*
 * Names the service an import came from, for tagging analytics events; toString yields that name.
 * fromImportSource picks a named instance through the three factory methods.
 */
package unnamed;

public class AnalyticsSource {
    public final String name;

    public AnalyticsSource(String name) {
        this.name = name;
    }

    public static AnalyticsSource fromImportSource(ExternalImportTask.ImportSource importSource) {
        AnalyticsSource source;

        switch(importSource) {
            case FACEBOOK:
                source = facebook();
                break;
            case GOOGLE_PHOTOS:
                source = googlePhotos();
                break;
            case DROPBOX:
                source = dropbox();
                break;
            // Any other import source is logged as an error with its display name and yields null,
            // so callers must check the result before sending an event.
            default:
                Logger3.e("ImportSourceType","For import (%s) don't be sended an analytic event.", importSource.getDisplayName());
                source = null;
                break;
        }

        return source;
    }
    public static AnalyticsSource facebook() {
        return new AnalyticsSource("Facebook");
    }

    public static AnalyticsSource googlePhotos() {
        return new AnalyticsSource("Google");
    }

    public static AnalyticsSource dropbox() {
        return new AnalyticsSource("Dropbox");
    }

    @Override
    public String toString() {
        return name;
    }
}
