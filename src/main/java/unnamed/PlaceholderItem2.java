/*
 * Adapter item wrapping a ThumbnailInfo; every instance reports the same id, -3, and type 2.
 */
package unnamed;

public final class PlaceholderItem2 implements AdapterItem {

  public final ThumbnailInfo content;

  public PlaceholderItem2(ThumbnailInfo content) {
    this.content = content;
  }

  public ThumbnailInfo getContent() {
    return content;
  }

  @Override public long getId() {
    return -3L;
  }

  @Override public int getType() {
    return 2;
  }
}
