/*
 * Stand-in for Google Play services face detection (com.google.android.gms.vision), which no registry
 * serves. Own code, not the maker's: only the members that the app's files use. It hands the work on to
 * the platform's android.media.FaceDetector.
 */
package com.google.android.gms.vision.face;

import android.graphics.PointF;

/** A face found in a frame: the top left corner of its box, its size and its turn about Y and Z, in degrees. */
public final class Face {

    private final PointF position;
    private final float width;
    private final float height;
    private final float eulerY;
    private final float eulerZ;

    Face(PointF position, float width, float height, float eulerY, float eulerZ) {
        this.position = position;
        this.width = width;
        this.height = height;
        this.eulerY = eulerY;
        this.eulerZ = eulerZ;
    }

    public PointF getPosition() {
        return position;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getEulerY() {
        return eulerY;
    }

    public float getEulerZ() {
        return eulerZ;
    }
}
