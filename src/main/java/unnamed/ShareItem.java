package unnamed;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One file of a share: a cloud item (its cloud id, size, whether it is a video, and its file
 * name, which names the copy that the share waits for), or a file already on the device, which is
 * shared by its uri and has the id Long.MIN_VALUE.
 */
public final class ShareItem implements Parcelable {

    public final long id;
    public final long size;
    public final boolean video;
    public final String name;
    public final String fileName;
    public final Uri uri;

    public ShareItem(Uri uri) {
        this(Long.MIN_VALUE, 0L, false, null, uri);
    }

    public ShareItem(long id, long size, boolean image, String fileName) {
        this(id, size, !image, fileName, null);
    }

    public ShareItem(long id, long size, boolean video, String fileName, Uri uri) {
        this.id = id;
        this.size = size;
        this.video = video;
        this.name = id == Long.MIN_VALUE ? null : "share-" + id;
        this.fileName = fileName;
        this.uri = uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(size);
        dest.writeInt(video ? 1 : 0);
        dest.writeString(fileName);
        dest.writeParcelable(uri, flags);
    }

    public static final Creator<ShareItem> CREATOR = new Creator<ShareItem>() {
        @Override
        public ShareItem createFromParcel(Parcel in) {
            return new ShareItem(in.readLong(), in.readLong(), in.readInt() != 0, in.readString(),
                in.readParcelable(Uri.class.getClassLoader()));
        }

        @Override
        public ShareItem[] newArray(int size) {
            return new ShareItem[size];
        }
    };
}
