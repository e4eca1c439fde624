/*
 * Service-side implementation of the face detector calls. Each detection call decodes the image at
 * the given Uri with the requested sample size, runs a detector on the bitmap and turns each found
 * face into a FaceRegion. The primary call uses the Play services vision detector, and the
 * fallback uses the platform android.media detector. A failed decode or running out of memory
 * yields null, while an image with no faces yields an empty list.
 */
package com.brirotix.facedetector;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.RemoteException;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;

import java.util.ArrayList;
import java.util.List;

import unnamed.FaceRegion;
import unnamed.ImageUtil;
import unnamed.Logger5;

public class FaceDetectorServiceBinder extends FaceDetectorInterface.FaceDetectorStub {

    private static final String TAG = "FaceDetectorServiceBinder";
    public final Context context;

    public FaceDetectorServiceBinder(Context context) {
        this.context = context;
    }

    @Override
    public boolean isAvailable() throws RemoteException {
        // A detector is built for each call and released in finally, so no detector is kept
        // between calls.
        FaceDetector detector = createDetector();
        try {
            return detector.isOperational();
        } finally {
            detector.release();
        }
    }

    @Override
    public List<FaceRegion> detectFaces(Uri uri, int sampleSize) throws RemoteException {
        Logger5.debug(TAG, "Starting face detection for %s (sample size: %d)", uri, sampleSize);
        Bitmap bitmap = ImageUtil.decodeUri(context, uri, createDecodeOptions(sampleSize));
        List<FaceRegion> regions = null;
        if (bitmap != null) {
            FaceDetector detector = createDetector();
            try {
                // The SparseArray is keyed by face id; only its values are used, in index order.
                SparseArray<Face> faces = detector.detect(new Frame.Builder().setBitmap(bitmap).build());
                regions = new ArrayList<>(faces.size());
                for (int i = 0; i < faces.size(); i++) {
                    regions.add(new FaceRegion(faces.valueAt(i)));
                }
                Logger5.debug(TAG, "Detected %d faces with primary detector", regions.size());
            } catch (OutOfMemoryError e) {
                Logger5.warn(TAG, "oom: primary face detecting %dx%d bitmap", bitmap.getWidth(), bitmap.getHeight());
            } finally {
                detector.release();
            }
        }
        return regions;
    }

    @Override
    public List<FaceRegion> detectFacesFallback(Uri uri, int sampleSize) throws RemoteException {
        Logger5.debug(TAG, "Starting face detection for %s (sample size: %d)", uri, sampleSize);
        Bitmap bitmap = ImageUtil.decodeUri(context, uri, createDecodeOptions(sampleSize));
        List<FaceRegion> regions = null;
        if (bitmap != null) {
            try {
                // The platform detector reports at most 200 faces, and the result array is sized
                // to match.
                android.media.FaceDetector detector = new android.media.FaceDetector(bitmap.getWidth(), bitmap.getHeight(), 200);
                android.media.FaceDetector.Face[] faces = new android.media.FaceDetector.Face[200];
                detector.findFaces(bitmap, faces);
                regions = new ArrayList<>();
                for (android.media.FaceDetector.Face face : faces) {
                    // findFaces fills the array from the start, so the first null entry marks the
                    // end of the found faces.
                    if (face == null) {
                        break;
                    }
                    regions.add(new FaceRegion(face));
                }
                Logger5.debug(TAG, "Detected %d faces with fallback detector", regions.size());
            } catch (OutOfMemoryError e) {
                Logger5.warn(TAG, "oom: fallback face detecting %dx%d bitmap", bitmap.getWidth(), bitmap.getHeight());
            }
        }
        return regions;
    }

    public final BitmapFactory.Options createDecodeOptions(int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 is the bitmap format the android.media detector requires; the vision path
        // decodes with the same options.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inScaled = false;
        options.inDither = false;
        // A sample size of 2 keeps every other pixel in each dimension, which is a quarter of the
        // pixels, so large images need less memory.
        options.inSampleSize = sampleSize;
        return options;
    }

    public final FaceDetector createDetector() {
        return new FaceDetector.Builder(context)
                .setTrackingEnabled(false)
                .setMode(FaceDetector.ACCURATE_MODE)
                .setClassificationType(FaceDetector.NO_CLASSIFICATIONS)
                .build();
    }

}
