package unnamed;

import java.io.Serializable;
import java.security.Principal;

/**
 * A user known by name alone, as the user of a username and password credential.
 */
public final class ck0 implements Principal, Serializable {
    private final String name;

    public ck0(String name) {
        this.name = g40.i(name, "User name");
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof ck0 && name.equals(((ck0) other).name));
    }

    @Override
    public int hashCode() {
        return 17 * 37 + name.hashCode();
    }

    @Override
    public String toString() {
        return "[principal: " + name + "]";
    }
}
