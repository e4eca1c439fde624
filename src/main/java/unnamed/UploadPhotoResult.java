/*
 * Immutable holder of a cloud id for an uploaded photo. toString prints it as, for example,
 * UploadPhotoResult{uploadedPhotoCloudId=42}.
 */
package unnamed;

public class UploadPhotoResult {
    public final long uploadedPhotoCloudId;

    public UploadPhotoResult(long uploadedPhotoCloudId) {
        this.uploadedPhotoCloudId = uploadedPhotoCloudId;
    }

    public static UploadPhotoResult of(long uploadedPhotoCloudId) {
        return new UploadPhotoResult(uploadedPhotoCloudId);
    }

    public long getUploadedPhotoCloudId() {
        return this.uploadedPhotoCloudId;
    }

    @Override
    public String toString() {
        return "UploadPhotoResult{uploadedPhotoCloudId=" + this.uploadedPhotoCloudId + '}';
    }
}
