package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Checks an image stream against a set of image formats.
 */
public interface ImageTypeChecker {
  /**
   * Each check may throw IOException while reading the given stream.
   */
  boolean isJpeg(InputStream is) throws IOException;

  boolean isPng(InputStream is) throws IOException;

  boolean isGif(InputStream is) throws IOException;
}
