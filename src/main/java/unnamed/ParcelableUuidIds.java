/*
 * Parcelable holder of a long id array tagged with a random UUID. Building through Builder gives
 * each instance a new UUID, while reading back from a Parcel keeps the written one, so a parceled
 * copy keeps the UUID of its original.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

public final class ParcelableUuidIds implements Parcelable {
  public static final ParcelCreator CREATOR = new ParcelCreator();

  public final String uuid;
  public final long[] ids;

  public long[] getIds() {
    return ids;
  }

  public String getUuid() {
    return uuid;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeString(uuid);
    // Fields are written uuid first, then ids; the Parcel constructor must read them in that
    // order.
    out.writeLongArray(ids);
  }

  public ParcelableUuidIds(Builder builder) {
    this.uuid = UUID.randomUUID().toString();
    // The builder's array is kept by reference, not copied.
    this.ids = builder.ids;
  }

  public ParcelableUuidIds(Parcel in) {
    this.uuid = in.readString();
    this.ids = in.createLongArray();
  }

  /**
   * Creates {@link ParcelableUuidIds}.
   */
  public static class Builder {

    public long[] ids;

    public Builder setIds(long... ids) {
      this.ids = ids;
      return this;
    }

    public ParcelableUuidIds build() {
      return new ParcelableUuidIds(this);
    }
  }

  public static class ParcelCreator implements Parcelable.Creator<ParcelableUuidIds> {

    @Override
    public ParcelableUuidIds createFromParcel(Parcel source) {
      return new ParcelableUuidIds(source);
    }

    @Override
    public ParcelableUuidIds[] newArray(int size) {
      return new ParcelableUuidIds[size];
    }
  }
}
