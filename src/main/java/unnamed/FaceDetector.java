package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.RemoteException;

import com.brirotix.facedetector.FaceDetectorClient;
import com.brirotix.facedetector.FaceDetectorInterface;

import java.util.List;

/**
 * Finds the faces in an image through the face detector service: the Play Services detector when
 * it is operational, else (or when it gives no result) the platform one. Regions are in the
 * image's own pixels. Call release (or close) when done, which unbinds the service.
 */
public final class FaceDetector {
    private static final String TAG = "FaceDetector";

    public final FaceDetectorClient client;

    public FaceDetector(Context context) {
        client = new FaceDetectorClient(context);
    }

    /** The faces found, or null when the service is unreachable or the image can't be read. */
    public List<FaceRegion> detect(Uri uri) {
        FaceDetectorInterface service = client.getService();
        if (service == null) {
            Logger5.warn(TAG, "no connection to the face detector service");
            return null;
        }
        try {
            List<FaceRegion> regions = service.isAvailable() ? service.detectFaces(uri, 1) : null;
            if (regions == null) {
                regions = service.detectFacesFallback(uri, 1);
            }
            return regions;
        } catch (RemoteException e) {
            Logger5.warn(TAG, "face detection failed for %s", e, uri);
            return null;
        }
    }

    public void release() {
        client.close();
    }

    public void close() {
        client.close();
    }
}
