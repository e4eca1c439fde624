/*
 * GSS-API authentication scheme named Kerberos. generateToken passes the incoming token, server
 * and credentials to the base generateGssToken together with a fixed mechanism Oid. It reports a
 * null realm, is connection-based, and leaves authenticate and both constructor flags to
 * GssAuthSchemeBase.
 */
package unnamed;

import org.ietf.jgss.GSSException;
import org.ietf.jgss.Oid;

/** Kerberos authentication scheme based on GSS-API tokens */
public class KerberosAuthMechanism extends GssAuthSchemeBase {

    public KerberosAuthMechanism(boolean reject, boolean authPoolConnections) {
        super(reject, authPoolConnections);
    }

    @Override
    public byte[] generateToken(byte[] token, String server, UserIdentity creds) throws GSSException {
        // A new Oid is built on every call; its constructor can throw GSSException.
        return generateGssToken(token, new Oid("1.2.840.113554.1.2.2"), server, creds);
    }

    @Override
    public String getSchemeName() {
        return "Kerberos";
    }

    @Override
    public String getRealm() {
        return null;
    }

    @Override
    public RecordId authenticate(UserIdentity creds, HttpRequestWrapper2 request, HttpContext context) throws PickerException {
        return super.authenticate(creds, request, context);
    }

    @Override
    public boolean isConnectionBased() {
        return true;
    }
}
