/*
 * Describes a square drive cover image source that may use the internal disk cache and is keyed
 * under "drive-cover-". Either constructor sets the media id and cache key. The second derives the
 * key by hashing the id with URL values read from the item, so a changed URL yields a new key.
 * loadInfo then fills itemInfo by querying the content provider for the drive row's cover URLs.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirotix.provider.ProviderContract;

public class DriveCoverFetcher extends ImageSizeSelector {
  public final long mediaId;

  public DriveCoverFetcher(long driveId, int cacheKey) {
    mediaId = driveId;
    this.cacheKey = new CacheKey("drive-cover-", cacheKey);
  }

  public DriveCoverFetcher(MediaItem7 drive) {
    mediaId = drive.getItemId();
    String mediumUrl = drive.getCoverMediumUrl();
    String largeUrl = drive.getCoverMediumUrl();
    cacheKey = new CacheKey("drive-cover-", keyFor(mediaId, mediumUrl, largeUrl));
  }

  public static int keyFor(long driveId, String mediumUrl, String largeUrl) {
    return ObjectUtils.hashAll(driveId, mediumUrl, largeUrl);
  }

  @Override public boolean isDiskCacheAllowed() {
    return true;
  }

  @Override public float getAspectRatio() {
    return 1;
  }

  @Override public String getKeyPrefix() {
    return "drive-cover-";
  }

  @Override public StorageLocation getStorageLocation() {
    return StorageLocation.INTERNAL;
  }

  @Override public void loadInfo(Context context) {
    ItemInfo info = new ItemInfo();
    Uri driveUri = ProviderContract.MiDrivesContract.buildItemUri(mediaId);
    String[] projection = { "mi_drive_cover_medium_url", "mi_drive_cover_large_url" };
    Cursor cursor = context.getContentResolver().query(driveUri, projection, null, null, null);

    // The query result is required, so a null cursor throws instead of leaving itemInfo unset.
    if (cursor == null) {
      throw new RuntimeException("cursor == null");
    }
    try {
      // Only the first row is read. If there are no rows, itemInfo becomes an ItemInfo with no
      // titles.
      if (cursor.moveToNext()) {
        info.getTitles().put(ImageSize2.MEDIUM, cursor.getString(0));
        info.getTitles().put(ImageSize2.LARGE, cursor.getString(1));
      }
    } finally {
      cursor.close();
    }
    this.itemInfo = info;
  }
}
