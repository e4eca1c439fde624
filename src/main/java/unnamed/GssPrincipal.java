package unnamed;

import java.io.Serializable;
import java.security.Principal;

import org.ietf.jgss.GSSCredential;

/**
 * Holds a {@link GSSCredential}; no name and no {@link Principal} are provided.
 */
public class GssPrincipal implements UserIdentity, Serializable {


    public GSSCredential credential;



    public GSSCredential getCredential() {
        return credential;
    }

    /**
     * Always null. This identity is carried only by the GSS credential.
     */
    @Override
    public String getName() {
        return null;
    }

    @Override
    public Principal getPrincipal() {
        return null;
    }
}
