package unnamed;

/**
 * The avatar's image upload ended, with or without success. Posted on EventDispatcher.
 */
public final class AvatarUploadFinished {
}
