package unnamed;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Stand-in for the font download server, which can't be reached here: every font is missing, so
 * FontCache keeps to the fonts bundled with the app and backs off after each failed download.
 */
public final class MissingStreamLoader implements FontDownloader {
    @Override
    public InputStream open(String fontId) throws FileNotFoundException {
        throw new FileNotFoundException("no font server for " + fontId);
    }
}
