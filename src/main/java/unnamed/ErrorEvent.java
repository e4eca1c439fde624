package unnamed;

/**
 * An image request that failed, with the code it failed with (ImageRequest.fail).
 */
public final class ErrorEvent {
    public final ImageRequest request;
    public final int errorCode;

    public ErrorEvent(ImageRequest request, int errorCode) {
        this.request = request;
        this.errorCode = errorCode;
    }

    public ImageRequest getRequest() {
        return request;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getStatus() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "ErrorEvent{request=" + request + ", errorCode=" + errorCode + '}';
    }
}
