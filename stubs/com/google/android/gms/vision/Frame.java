/*
 * Stand-in for Google Play services face detection (com.google.android.gms.vision), which no registry
 * serves. Own code, not the maker's: only the members that the app's files use. It hands the work on to
 * the platform's android.media.FaceDetector.
 */
package com.google.android.gms.vision;

import android.graphics.Bitmap;

/** An image to look for faces in. */
public final class Frame {

    private final Bitmap bitmap;

    private Frame(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public static final class Builder {

        private Bitmap bitmap;

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public Frame build() {
            if (bitmap == null) {
                throw new IllegalStateException("Missing image data");
            }
            return new Frame(bitmap);
        }
    }
}
