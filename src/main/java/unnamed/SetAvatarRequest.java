/*
 * Mutable request body that names a file and a crop rectangle, turned into JSON by passing the
 * whole object to GsonHelper. Each setter returns this so calls can be chained. defaults starts at
 * offset 0,0 with a 30 by 30 size, and forFileId adds the file id to those values.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.brirotix.util.proguard.KeepFields;

public class SetAvatarRequest implements KeepFields {
    public long fileId;
    public long cropLeftPx;
    public long cropTopPx;
    public long widthPx;
    public long heightPx;

    /**
     * fileId is left at its default of 0 here.
     */
    public static SetAvatarRequest defaults() {
        return new SetAvatarRequest()
                .setCropLeftPx(0)
                .setCropTopPx(0)
                .setWidthPx(30)
                .setHeightPx(30);
    }

    public static SetAvatarRequest forFileId(long fileId) {
        return defaults().setFileId(fileId);
    }

    public SetAvatarRequest setCropLeftPx(long cropLeftPx) {
        this.cropLeftPx = cropLeftPx;
        return this;
    }

    public SetAvatarRequest setCropTopPx(long cropTopPx) {
        this.cropTopPx = cropTopPx;
        return this;
    }

    public SetAvatarRequest setFileId(long fileId) {
        this.fileId = fileId;
        return this;
    }

    public SetAvatarRequest setHeightPx(long heightPx) {
        this.heightPx = heightPx;
        return this;
    }

    public SetAvatarRequest setWidthPx(long widthPx) {
        this.widthPx = widthPx;
        return this;
    }

    public String toJson() {
        return GsonHelper.toJson(this);
    }

    @NonNull
    @Override
    public String toString() {
        // Lists all five fields in declaration order.
        return "SetAvatarRequest{" +
                "fileId=" + fileId +
                ", cropLeftPx=" + cropLeftPx +
                ", cropTopPx=" + cropTopPx +
                ", widthPx=" + widthPx +
                ", heightPx=" + heightPx +
                '}';
    }
}
