/*
 * Uploads an offset-and-length range from a stream or a file to a URL, returning a NamedValue.
 */
package unnamed;

import java.io.File;
import java.io.InputStream;

public interface UploadClient {

    public NamedValue<Void> uploadStream(String url, InputStream input, long offset, long length, Object strategy);

    public NamedValue<Void> uploadFile(String url, File file, long offset, long length, Object strategy);

}
