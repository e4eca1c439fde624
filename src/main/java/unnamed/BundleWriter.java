package unnamed;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes a support bundle: a zip file with one entry per added file, text or byte block. The file
 * is created on the first entry; each open* call starts a new entry, which ends the previous one.
 */
public final class BundleWriter implements Closeable {
    public final File file;
    public ZipOutputStream zip;
    public Writer textWriter;

    public BundleWriter(File file) {
        this.file = file;
    }

    /** Starts an entry and returns a stream for its bytes; closing that stream keeps the bundle open. */
    public OutputStream openBytes(String name) throws IOException {
        endEntry();
        if (zip == null) {
            final File dir = file.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            zip = new ZipOutputStream(new FileOutputStream(file));
        }
        zip.putNextEntry(new ZipEntry(name));
        return new FilterOutputStream(zip) {
            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                out.write(b, off, len);
            }

            @Override
            public void close() throws IOException {
                flush();
            }
        };
    }

    /** Starts an entry for UTF-8 text. */
    public Writer openText(String name) throws IOException {
        final Writer writer = new OutputStreamWriter(openBytes(name), StandardCharsets.UTF_8) {
            @Override
            public void close() throws IOException {
                flush();
            }
        };
        textWriter = writer;
        return writer;
    }

    /** Copies a file into the bundle under the given entry name. */
    public void addFile(File source, String name) throws IOException {
        final OutputStream out = openBytes(name);
        try (InputStream in = new FileInputStream(source)) {
            final byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
    }

    public void endEntry() throws IOException {
        if (textWriter != null) {
            textWriter.flush();
            textWriter = null;
        }
        if (zip != null) {
            zip.closeEntry();
        }
    }

    /** Ends the last entry and pushes its bytes to the file; close() writes the zip's directory. */
    public void flush() throws IOException {
        endEntry();
        if (zip != null) {
            zip.flush();
        }
    }

    @Override
    public void close() throws IOException {
        if (zip != null) {
            endEntry();
            zip.close();
            zip = null;
        }
    }
}
