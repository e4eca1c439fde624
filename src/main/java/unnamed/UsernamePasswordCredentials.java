/*
 * Holds a user principal and an optional password. equals, hashCode and toString use only the
 * principal. Two credentials for the same user with different passwords are therefore equal, and
 * toString does not include the password.
 */
package unnamed;

import org.apache.http.auth.BasicUserPrincipal;
import org.apache.http.util.Args;
import java.io.Serializable;
import java.security.Principal;
import java.util.Objects;

public class UsernamePasswordCredentials implements Credentials, Serializable {
    public final String password;
    public final BasicUserPrincipal principal;

    @Deprecated
    public UsernamePasswordCredentials(String usernamePassword) {
        Args.notNull(usernamePassword, "Username:password string");
        // Splits at the first colon, so "bob:pa:ss" gives user "bob" and password "pa:ss". With no
        // colon, the whole string becomes the user name and the password stays null.
        int atColon = usernamePassword.indexOf(':');
        if (atColon >= 0) {
            this.principal = new BasicUserPrincipal(usernamePassword.substring(0, atColon));
            this.password = usernamePassword.substring(atColon + 1);
            return;
        }
        this.principal = new BasicUserPrincipal(usernamePassword);
        this.password = null;
    }

    @Override
    public String a() {
        return this.password;
    }

    @Override
    public Principal b() {
        return this.principal;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof UsernamePasswordCredentials) {
            UsernamePasswordCredentials that = (UsernamePasswordCredentials) o;
            return Objects.equals(this.principal, that.principal);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.principal.hashCode();
    }

    @Override
    public String toString() {
        return this.principal.toString();
    }

    /**
     * Only the user name is checked for null; the password may be null.
     */
    public UsernamePasswordCredentials(String userName, String password) {
        Args.notNull(userName, "Username");
        this.principal = new BasicUserPrincipal(userName);
        this.password = password;
    }
}
