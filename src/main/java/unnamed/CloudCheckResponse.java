package unnamed;

/** The cloud check's answer: whether the cloud is available on this device. */
public final class CloudCheckResponse {
    public final boolean cloudAvailable;

    public CloudCheckResponse(boolean cloudAvailable) {
        this.cloudAvailable = cloudAvailable;
    }

    public boolean isCloudAvailable() {
        return cloudAvailable;
    }
}
