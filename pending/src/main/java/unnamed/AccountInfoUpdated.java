package unnamed;

/**
 * The account's information was read again after a change. Posted on EventDispatcher.
 */
public final class AccountInfoUpdated {
}
