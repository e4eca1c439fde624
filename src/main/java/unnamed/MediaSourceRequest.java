/*
 * Describes a playable stream: a type code (1 for progressive, 2 for HLS), a URI, and primary and
 * fallback image sizes. createMediaSource2 turns it into an ExoPlayer MediaSource built from the
 * given data source factory. Each factory method fixes the type code.
 */
package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public class MediaSourceRequest {
  public final ImageSize fallback;
  public final int type;
  public final Uri uri;
  public final ImageSize primary;

  public MediaSourceRequest(int type, Uri uri, ImageSize primary, ImageSize fallback) {
    this.type = type;
    this.uri = uri;
    this.primary = primary;
    this.fallback = fallback;
  }

  public static MediaSourceRequest forProgressive(Uri uri, ImageSize primary, ImageSize fallback) {
    return new MediaSourceRequest(1, uri, primary, fallback);
  }

  public static MediaSourceRequest forHls(Uri uri, ImageSize primary, ImageSize fallback) {
    return new MediaSourceRequest(2, uri, primary, fallback);
  }

  public ImageSize getFallback() {
    return fallback;
  }

  /**
   * Progressive sources use the default extractors to detect the container format; HLS sources
   * take only the data source factory.
   */
  public MediaSource createMediaSource2(DataSource.Factory factory) {
    switch (type) {
      case 1:
        // No event listener is added, so no source events are delivered.
        return new ProgressiveMediaSource.Factory(factory, new DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(this.uri));
      case 2:
        return new HlsMediaSource.Factory(factory).createMediaSource(MediaItem.fromUri(this.uri));
      // Reached only when the public constructor was given a code other than 1 or 2.
      default:
        throw new IllegalStateException("type=" + type);
    }
  }

  public int getType() {
    return type;
  }

  public Uri getUri() {
    return uri;
  }

  public ImageSize getPrimary() {
    return primary;
  }
}
