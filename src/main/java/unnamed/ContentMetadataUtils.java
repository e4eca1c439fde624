/*
 * Reads the content length and the redirected URI from a cache's content metadata, giving -1 and
 * null when a key is absent.
 */
package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.cache.ContentMetadata;

public final class ContentMetadataUtils {
  public static long getContentLength(ContentMetadata metadata) {
    return metadata.get(ContentMetadata.KEY_CONTENT_LENGTH, -1L);
  }

  public static Uri getRedirectUri(ContentMetadata metadata) {
    String redirectedUriString = metadata.get(ContentMetadata.KEY_REDIRECTED_URI, (String) null);
    return redirectedUriString != null ? Uri.parse(redirectedUriString) : null;
  }
}
