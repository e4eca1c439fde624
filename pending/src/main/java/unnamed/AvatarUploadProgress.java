package unnamed;

/**
 * How far the avatar's image upload is, from 0 to 1. Posted on EventDispatcher.
 */
public final class AvatarUploadProgress {
    public final float progress;

    public AvatarUploadProgress(float progress) {
        this.progress = progress;
    }

    public float getProgress() {
        return progress;
    }
}
