package unnamed;

import android.content.res.AssetFileDescriptor;

import java.io.FileNotFoundException;

/**
 * Throws FileNotFoundException when nothing can be opened for uri.
 */
public interface AssetOpener {

  /**
   * Opens an asset file for the given uri and mime type.
   *
   * @return an opened AssetFileDescriptor for the asset.
   */
  AssetFileDescriptor openAsset(UriQueryParams uri, String mimeType) throws FileNotFoundException;

}
