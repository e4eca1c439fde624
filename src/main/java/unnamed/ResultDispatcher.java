package unnamed;

import android.graphics.Bitmap;

/**
 * The outcome of an image request that loaded: the request and the bitmap it got. The receiver
 * owns the reference to the bitmap and releases it when done.
 */
public final class ResultDispatcher {
    public final ImageRequest request;
    public final RefCountedBitmap result;

    public ResultDispatcher(ImageRequest request, RefCountedBitmap result) {
        this.request = request;
        this.result = result;
    }

    public ImageRequest getRequest() {
        return request;
    }

    public RefCountedBitmap getResult() {
        return result;
    }

    public RefCountedBitmap getHolder() {
        return result;
    }

    public RefCountedBitmap getThumbnail() {
        return result;
    }

    public Bitmap getBitmap() {
        return result != null ? result.getBitmap() : null;
    }

    @Override
    public String toString() {
        return "ResultDispatcher{request=" + request + ", result=" + result + '}';
    }

    public static final class Builder {
        public final ImageRequest request;
        public RefCountedBitmap result;

        public Builder(ImageRequest request) {
            this.request = request;
        }

        public Builder setResult(RefCountedBitmap result) {
            this.result = result;
            return this;
        }

        public ResultDispatcher build() {
            return new ResultDispatcher(request, result);
        }
    }
}
