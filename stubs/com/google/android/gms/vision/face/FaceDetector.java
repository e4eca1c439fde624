/*
 * Stand-in for Google Play services face detection (com.google.android.gms.vision), which no registry
 * serves. Own code, not the maker's: only the members that the app's files use. It hands the work on to
 * the platform's android.media.FaceDetector.
 */
package com.google.android.gms.vision.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.SparseArray;
import com.google.android.gms.vision.Frame;

/** Finds the faces in a frame. Mode, classification and tracking are kept; the platform detector has one way. */
public final class FaceDetector {

    public static final int ACCURATE_MODE = 1;
    public static final int NO_CLASSIFICATIONS = 0;

    /** The most faces that one frame reports. */
    private static final int MAX_FACES = 32;

    private final int mode;
    private final int classificationType;
    private final boolean trackingEnabled;
    private boolean released;

    private FaceDetector(int mode, int classificationType, boolean trackingEnabled) {
        this.mode = mode;
        this.classificationType = classificationType;
        this.trackingEnabled = trackingEnabled;
    }

    /** True until {@link #release}: the platform detector is always there. */
    public boolean isOperational() {
        return !released;
    }

    /** The faces in frame, keyed 0, 1, ...; none once released. */
    public SparseArray<Face> detect(Frame frame) {
        SparseArray<Face> result = new SparseArray<>();
        if (released) {
            return result;
        }
        Bitmap bitmap = frame.getBitmap();
        // The platform detector takes RGB_565 images of even width only.
        int width = bitmap.getWidth() & ~1;
        if (width == 0 || bitmap.getHeight() == 0) {
            return result;
        }
        Bitmap image = bitmap.getConfig() == Bitmap.Config.RGB_565 && width == bitmap.getWidth()
                ? bitmap
                : Bitmap.createBitmap(bitmap, 0, 0, width, bitmap.getHeight()).copy(Bitmap.Config.RGB_565, false);
        android.media.FaceDetector.Face[] found = new android.media.FaceDetector.Face[MAX_FACES];
        int count = new android.media.FaceDetector(width, image.getHeight(), MAX_FACES).findFaces(image, found);
        for (int i = 0; i < count; i++) {
            android.media.FaceDetector.Face face = found[i];
            PointF middle = new PointF();
            face.getMidPoint(middle);
            // A box around the eyes' middle point, sized from the eye distance.
            float boxWidth = face.eyesDistance() * 2.5f;
            float boxHeight = boxWidth * 1.25f;
            PointF corner = new PointF(middle.x - boxWidth / 2, middle.y - boxHeight * 0.4f);
            result.put(i, new Face(corner, boxWidth, boxHeight,
                    face.pose(android.media.FaceDetector.Face.EULER_Y), face.pose(android.media.FaceDetector.Face.EULER_Z)));
        }
        return result;
    }

    public void release() {
        released = true;
    }

    public static final class Builder {

        private int mode;
        private int classificationType = NO_CLASSIFICATIONS;
        private boolean trackingEnabled = true;

        public Builder(Context context) {
        }

        public Builder setTrackingEnabled(boolean trackingEnabled) {
            this.trackingEnabled = trackingEnabled;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setClassificationType(int classificationType) {
            this.classificationType = classificationType;
            return this;
        }

        public FaceDetector build() {
            return new FaceDetector(mode, classificationType, trackingEnabled);
        }
    }
}
