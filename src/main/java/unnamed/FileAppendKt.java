/*
 * Appends a string to a file as UTF-8 bytes, opening the stream in append mode and closing it
 * whether the write succeeds or throws.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class FileAppendKt {
    public static final void appendText(File file, String content) throws IOException {
        NullChecks.checkParameter(file, "<this>");
        NullChecks.checkParameter(content, "content");
        // The true argument opens the file for appending, so existing content is kept and the new
        // bytes go at the end.
        FileOutputStream stream = new FileOutputStream(file, true);
        try {
            byte[] bytes = content.getBytes(kotlin.text.Charsets.UTF_8);
            NullChecks.checkExpressionValue(bytes, "getBytes(...)");
            stream.write(bytes);
            stream.flush();
            UnitValue unitValue = UnitValue.INSTANCE;
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                CloseableUtils.closeFinally(stream, e);
            }
        }
        CloseableUtils.closeFinally(stream, null);
    }
}
