/*
 * Immutable set of layout and transform values (size, offset, scale, rotation, gravity, spacing,
 * alpha) plus a title, which can be sent as a Parcel or Java-serialized. writeToParcel and the
 * Parcel constructor write and read the same eleven fields in one fixed order and must stay
 * mirrored. CREATOR rebuilds instances through that constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ParcelableMetrics implements Parcelable, Serializable {
    public static final Creator<ParcelableMetrics> CREATOR;
    public final float alpha;
    public final float height;
    public final float offsetX;
    public final float offsetY;
    public final float rotation;
    public final float scaleX;
    public final float scaleY;
    public final float spacing;
    public final String title;
    public final float width;
    public final int gravity;

    /**
     * The parameter order differs from the field declaration order: gravity, the only int, comes
     * between rotation and spacing.
     */
    public ParcelableMetrics(
            String title,
            float width,
            float height,
            float offsetX,
            float offsetY,
            float scaleX,
            float scaleY,
            float rotation,
            int gravity,
            float spacing,
            float alpha
    ) {
        this.title = title;
        this.width = width;
        this.height = height;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.rotation = rotation;
        this.gravity = gravity;
        this.spacing = spacing;
        this.alpha = alpha;
    }

    @Override
    public int describeContents() {
        // Only a string and primitives are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.title);
        out.writeFloat(this.width);
        out.writeFloat(this.height);
        out.writeFloat(this.offsetX);
        out.writeFloat(this.offsetY);
        out.writeFloat(this.scaleX);
        out.writeFloat(this.scaleY);
        out.writeFloat(this.rotation);
        // Gravity must be read back with readInt at this same position. Otherwise every float
        // after it is read from the wrong offset.
        out.writeInt(this.gravity);
        out.writeFloat(this.spacing);
        out.writeFloat(this.alpha);
    }
    static {
            CREATOR = new Creator<ParcelableMetrics>() {
            @Override
            public ParcelableMetrics createFromParcel(Parcel in) {
                return new ParcelableMetrics(in);
            }

            @Override
            public ParcelableMetrics[] newArray(int size) {
                return new ParcelableMetrics[size];
            }
        };
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A new field must go in at the
     * same position in both methods.
     */
    public ParcelableMetrics(Parcel in) {
        super();
        this.title = in.readString();
        this.width = in.readFloat();
        this.height = in.readFloat();
        this.offsetX = in.readFloat();
        this.offsetY = in.readFloat();
        this.scaleX = in.readFloat();
        this.scaleY = in.readFloat();
        this.rotation = in.readFloat();
        this.gravity = in.readInt();
        this.spacing = in.readFloat();
        this.alpha = in.readFloat();
    }
}
