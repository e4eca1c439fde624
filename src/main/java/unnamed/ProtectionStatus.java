package unnamed;

/**
 * The account's protection status, as accounts/protectionStatus returns it under "status":
 * whether protection is on, that is whether a security code guards the protected items.
 */
public final class ProtectionStatus implements ApiModel {
    public boolean enabled;
}
