package unnamed;

import com.brirotix.util.proguard.KeepFields;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

/**
 * What a segmented upload is opened with: the file's name, size and MD5, and its last-modified
 * time as both creation and modification time, as the media sync uploader describes a file.
 */
public class UploadRequest implements KeepFields {
    public String name;
    public long byteCount;
    public String md5;
    public String createdOn;
    public String modifiedOn;

    public static UploadRequest fromFile(File file) throws IOException {
        UploadRequest request = new UploadRequest();
        request.name = file.getName();
        request.byteCount = file.length();
        request.md5 = md5Hex(file);
        request.createdOn = ThreadLocalDateFormat.getIsoInstance().format(new Date(file.lastModified()));
        request.modifiedOn = request.createdOn;
        return request;
    }

    public static String md5Hex(File file) throws IOException {
        return new Md5Hasher().computeHash(new StreamSource() {
            @Override
            public InputStream open() throws FileNotFoundException {
                return new FileInputStream(file);
            }

            @Override
            public long length() {
                return file.length();
            }
        }).hash;
    }
}
