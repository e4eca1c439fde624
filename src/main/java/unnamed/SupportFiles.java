/*
 * Names and places support bundle zip files in the app cache directory, and builds the content
 * URIs for bundles and attachments under the provider's base URI.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.brirotix.app.App;
import com.brirotix.provider.ProviderContract;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class SupportFiles {
    /**
     * A public mutable pattern that getBundleFileName reads on each call. It covers the date and
     * time down to seconds, with no separators inside the time part.
     */
    public static String FILE_DATE_FORMAT = "yyyy-MM-dd-HHmmss";

    /**
     * appendPath encodes the slashes of the absolute path, so the whole path becomes one URI
     * segment.
     */
    public static Uri getAttachmentUri(File file) {
        return ProviderContract.BASE_URI.buildUpon()
                .appendPath("support-attachments")
                .appendPath(file.getAbsolutePath())
                .build();
    }

    public static String getBundleFileName(Date date) {
        // The prefix depends on App.isLegacyBuild. Locale.US keeps ASCII digits in the timestamp
        // regardless of the device locale.
        return String.format(Locale.US, "%s-info-%s.zip", (App.isLegacyBuild() ? "acme" + "-latam" : "acme"), new SimpleDateFormat(FILE_DATE_FORMAT, Locale.US).format(date));
    }

    public static File getBundleDir(Context context) {
        return new File(context.getCacheDir(), "support-bundles");
    }

    public static File getBundleFile(Context context, String filename) {
        return new File(getBundleDir(context), filename);
    }

    public static String getZipMimeType() {
        return "application/zip";
    }

    public static Uri getBundleUri(String filename) {
        return ProviderContract.BASE_URI.buildUpon()
                .appendPath("support-bundles")
                .appendPath(filename)
                .build();
    }
}
