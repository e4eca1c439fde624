/*
 * Immutable principal identified only by a non-null name, so two instances with the same name are
 * equal and share a hash code.
 */
package unnamed;

import java.io.Serializable;
import java.security.Principal;
import org.apache.http.util.Args;

public final class UserPrincipal implements Principal, Serializable {

    public final String name;

    /**
     * @param name user name. May not be {@code null}.
     */
    public UserPrincipal(final String name) {
        super();
        // Args.notNull throws IllegalArgumentException for a null name, so name is never null
        // after construction.
        Args.notNull(name, "User name");
        this.name = name;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public int hashCode() {
        // The hash is seeded with 17 and uses only the name, matching equals.
        return Objects2.hash(17, this.name);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // The class is final, so this check matches only UserPrincipal itself, and the comparison
        // rests on the name alone.
        if (o instanceof UserPrincipal) {
            final UserPrincipal that = (UserPrincipal) o;
            if (Objects2.equal(this.name, that.name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        final StringBuilder buffer = new StringBuilder();
        buffer.append("[principal: ");
        buffer.append(this.name);
        buffer.append("]");
        return buffer.toString();
    }

}
