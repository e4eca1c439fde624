package unnamed;

import java.io.IOException;
import java.io.InputStream;

/** Opens the font file of a font id, which FontCache copies into its cache. */
public interface FontDownloader {
    InputStream open(String fontId) throws IOException;
}
