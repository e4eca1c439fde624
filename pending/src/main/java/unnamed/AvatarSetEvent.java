package unnamed;

/**
 * The new avatar is set on the account. Posted on EventDispatcher.
 */
public final class AvatarSetEvent {
}
