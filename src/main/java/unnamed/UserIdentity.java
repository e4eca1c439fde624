package unnamed;

import java.security.Principal;

/**
 * Credentials of a user for authentication: who they name, as a name and as a principal.
 */
public interface UserIdentity {
    String getName();

    Principal getPrincipal();
}
