package unnamed;

import androidx.exifinterface.media.ExifInterface;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * The EXIF tags of an image file, read and written through androidx's ExifInterface.
 */
public class ExifHelper extends ExifInterface {

    public ExifHelper(String path) throws IOException {
        super(path);
    }

    public ExifHelper(FileDescriptor fd) throws IOException {
        super(fd);
    }
}
