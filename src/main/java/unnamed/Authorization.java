package unnamed;

/**
 * What an account is entitled to, as the availability checks read it.
 */
public interface Authorization {
}
