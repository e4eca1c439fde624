/*
 * Supplies a Principal through b and a String through a.
 */
package unnamed;

import java.security.Principal;

public interface Credentials {
    Principal b();

    String a();
}
