/*
 * Builds a timestamp-named JPEG file in the app's private files/camera directory and wraps it with
 * a content URI from FileProvider via ImagePaths.create, so the file can be passed to other apps
 * by URI rather than by path.
 */
package unnamed;

import androidx.core.content.FileProvider;

import com.brirotix.BriroTixApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraFiles {
    public static ImagePaths createCameraImage() {
        File createCameraFile = createCameraFile();
        // getUriForFile throws IllegalArgumentException unless this authority matches a declared
        // FileProvider whose configured paths cover files/camera. Neither the file nor its
        // directory is created here.
        return ImagePaths.create(createCameraFile, FileProvider.getUriForFile(AppContextHolder.get(), "com.brirotix.orbic.image_provider", createCameraFile));
    }

    public static File createCameraFile() {
        return new File(getCameraDir(), createImageFileName());
    }

    public static String createImageFileName() {
        return String.format(TimestampFormatter.defaultLocale(), "%s.jpg", TimestampFormatter.formatNow());
    }

    public static class TimestampFormatter {
        /**
         * Built once with the locale current at class load and shared by every call. Names resolve
         * only to the second, so two calls in the same second produce the same file name.
         */
        public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", defaultLocale());

        public static String formatNow() {
            return dateFormat.format(new Date());
        }

        public static Locale defaultLocale() {
            return Locale.getDefault();
        }
    }

    public static File getCameraDir() {
        return new File(BriroTixApplication.getInstance().getApplicationContext().getFilesDir().getAbsolutePath(), "camera");
    }
}
