/*
 * Parcelable face box holding a top-left position, a size and two pose angles. It can be built
 * from a vision Face, from an android.media FaceDetector face, from raw floats or from a Parcel.
 * writeToParcel and the Parcel constructor must keep the same field order: x, y, width, height,
 * angleY, angleZ. If the order differs, values are read into the wrong fields.
 */
package unnamed;

import android.graphics.PointF;
import android.media.FaceDetector;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.vision.face.Face;
import com.brirotix.util.proguard.KeepFields;

public class FaceRegion implements Parcelable, KeepFields {
    public static final Parcelable.Creator<FaceRegion> CREATOR = new Parcelable.Creator<FaceRegion>() {
        @Override
        public FaceRegion createFromParcel(Parcel parcel) {
            return new FaceRegion(parcel);
        }

        @Override
        public FaceRegion[] newArray(int size) {
            return new FaceRegion[size];
        }
    };
    public final float angleY;
    public final float angleZ;
    public final float height;
    public final float width;
    public final float x;
    public final float y;

    /**
     * Reads the fields in exactly the order writeToParcel writes them.
     */
    public FaceRegion(Parcel parcel) {
        this.x = parcel.readFloat();
        this.y = parcel.readFloat();
        this.width = parcel.readFloat();
        this.height = parcel.readFloat();
        this.angleY = parcel.readFloat();
        this.angleZ = parcel.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeFloat(this.x);
        parcel.writeFloat(this.y);
        parcel.writeFloat(this.width);
        parcel.writeFloat(this.height);
        parcel.writeFloat(this.angleY);
        parcel.writeFloat(this.angleZ);
    }

    public FaceRegion(Face face) {
        this.x = face.getPosition().x;
        this.y = face.getPosition().y;
        this.width = face.getWidth();
        this.height = face.getHeight();
        this.angleY = face.getEulerY();
        this.angleZ = face.getEulerZ();
    }

    public FaceRegion(float x, float y, float width, float height, float angleY, float angleZ) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.angleY = angleY;
        this.angleZ = angleZ;
    }

    /**
     * FaceDetector gives only an eye midpoint and an eye distance, so the box is estimated from
     * them. Width is the eye distance divided by 0.4, height is 1.5 times width, and the midpoint
     * becomes the box centre. For example, an eye distance of 40 gives width 100 and height 150,
     * and a midpoint of (200, 300) gives x 150 and y 225. Width must be set first because height,
     * x and y all read it.
     */
    public FaceRegion(FaceDetector.Face face) {
        PointF pointF = new PointF();
        face.getMidPoint(pointF);
        this.width = face.eyesDistance() / 0.4f;
        this.height = (this.width / 2.0f) * 3.0f;
        this.x = pointF.x - (this.width * 0.5f);
        this.y = pointF.y - (this.height * 0.5f);
        // pose(1) and pose(2) are the EULER_Y and EULER_Z axes of FaceDetector.Face.
        this.angleY = face.pose(1);
        this.angleZ = face.pose(2);
    }
}
