package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A file shared into the app for upload (ExternalUploadTask), handed in an intent's extras to
 * UploadExternalItemsTask. type is the media type: 1 image, 2 video, 0 unknown.
 */
public class FileInfo implements Parcelable {
    public String path;
    public String name;
    public int size;
    public int width;
    public int height;
    public int type;

    public FileInfo() {
    }

    public FileInfo(Parcel in) {
        path = in.readString();
        name = in.readString();
        size = in.readInt();
        width = in.readInt();
        height = in.readInt();
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(path);
        out.writeString(name);
        out.writeInt(size);
        out.writeInt(width);
        out.writeInt(height);
        out.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FileInfo> CREATOR = new Creator<FileInfo>() {
        @Override
        public FileInfo createFromParcel(Parcel in) {
            return new FileInfo(in);
        }

        @Override
        public FileInfo[] newArray(int size) {
            return new FileInfo[size];
        }
    };
}
