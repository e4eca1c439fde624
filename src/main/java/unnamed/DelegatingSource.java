/*
 * Adapts a FaceRegionProvider to FaceRegionSource: query passes the uri and face count straight to
 * delegate.findRegions and returns its list.
 */
package unnamed;

import android.net.Uri;

import java.util.List;

public class DelegatingSource extends FaceRegionSource {
    public FaceRegionProvider delegate;

    public DelegatingSource(FaceRegionProvider delegate) {
        this.delegate = delegate;
    }

    @Override
    public List<FaceRegion> query(Uri uri, int faceCount) {
        return delegate.findRegions(uri, faceCount);
    }
}
