package unnamed;

/**
 * The avatar's image started to upload. Posted on EventDispatcher.
 */
public final class AvatarUploadStarted {
}
