package unnamed;

import android.util.Base64;

import org.apache.http.util.Args;
import org.ietf.jgss.GSSContext;
import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSException;
import org.ietf.jgss.GSSManager;
import org.ietf.jgss.GSSName;
import org.ietf.jgss.Oid;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * An authentication scheme on GSS-API tokens (Kerberos, SPNEGO): a challenge from the server (or
 * proxy) starts it, the next request carries the token made for the host's HTTP service, and a
 * second challenge means it failed. The host is the route's target (its proxy for a proxy
 * challenge), canonicalized and without its port as the flags say.
 */
public abstract class GssAuthSchemeBase implements MediaLoader {
    public enum State { UNINITIATED, CHALLENGE_RECEIVED, TOKEN_GENERATED, FAILED }

    public final boolean stripPort;
    public final boolean useCanonicalHostname;
    public State state = State.UNINITIATED;
    public byte[] token;
    public boolean proxy;

    protected GssAuthSchemeBase(boolean stripPort, boolean useCanonicalHostname) {
        this.stripPort = stripPort;
        this.useCanonicalHostname = useCanonicalHostname;
    }

    public abstract String getSchemeName();

    public abstract String getRealm();

    public abstract boolean isConnectionBased();

    public abstract byte[] generateToken(byte[] input, String authServer, UserIdentity credentials) throws GSSException;

    /** The next token of the context for the mechanism with the host's HTTP service. */
    public byte[] generateGssToken(byte[] input, Oid oid, String authServer, UserIdentity credentials) throws GSSException {
        GSSManager manager = GSSManager.getInstance();
        GSSName serverName = manager.createName("HTTP@" + authServer, GSSName.NT_HOSTBASED_SERVICE);
        GSSCredential credential = credentials instanceof GssPrincipal ? ((GssPrincipal) credentials).getCredential() : null;
        GSSContext context = manager.createContext(serverName.canonicalize(oid), oid, credential, GSSContext.DEFAULT_LIFETIME);
        context.requestMutualAuth(true);
        byte[] in = input != null ? input : new byte[0];
        return context.initSecContext(in, 0, in.length);
    }

    @Override
    public void attach(RecordId challenge) throws TextException {
        Args.notNull(challenge, "Header");
        if (challenge.getName().equalsIgnoreCase("WWW-Authenticate")) {
            proxy = false;
        } else if (challenge.getName().equalsIgnoreCase("Proxy-Authenticate")) {
            proxy = true;
        } else {
            throw new TextException("Unexpected header name: " + challenge.getName());
        }
        String value = challenge.getValue() != null ? challenge.getValue().trim() : "";
        int space = value.indexOf(' ');
        if (!(space < 0 ? value : value.substring(0, space)).equalsIgnoreCase(getSchemeName())) {
            throw new TextException("Invalid scheme identifier: " + value);
        }
        if (state == State.UNINITIATED) {
            token = Base64.decode(space < 0 ? "" : value.substring(space + 1).trim(), Base64.DEFAULT);
            state = State.CHALLENGE_RECEIVED;
        } else {
            state = State.FAILED;
        }
    }

    @Override
    public boolean isReady() {
        return state == State.TOKEN_GENERATED || state == State.FAILED;
    }

    @Override
    public boolean isCancelled() {
        return isConnectionBased();
    }

    @Override
    public RecordId load(UserIdentity auth, HttpRequestWrapper2 request) throws PickerException {
        return authenticate(auth, request, null);
    }

    public RecordId authenticate(UserIdentity credentials, HttpRequestWrapper2 request, HttpContext context) throws PickerException {
        Args.notNull(request, "HTTP request");
        switch (state) {
            case UNINITIATED:
                throw new PickerException(getSchemeName() + " authentication has not been initiated");
            case FAILED:
                throw new PickerException(getSchemeName() + " authentication has failed");
            case CHALLENGE_RECEIVED:
                try {
                    token = generateToken(token, authServer(context), credentials);
                    state = State.TOKEN_GENERATED;
                } catch (GSSException | UnknownHostException ex) {
                    state = State.FAILED;
                    throw new PickerException(ex.getMessage(), ex);
                }
                // fall through: the token is made
            default:
                return new RecordId(proxy ? "Proxy-Authorization" : "Authorization",
                        "Negotiate " + Base64.encodeToString(token, Base64.NO_WRAP));
        }
    }

    /** The host whose HTTP service the token is for, from the exchange's route. */
    public String authServer(HttpContext context) throws UnknownHostException {
        HttpRoute route = context != null ? (HttpRoute) context.a("http.route") : null;
        HttpHost host = Args.notNull(route, "Connection route").getTargetHost();
        if (proxy) {
            host = Args.notNull(route.getFirstHop(), "Proxy host");
        }
        String name = useCanonicalHostname ? InetAddress.getByName(host.getHostName()).getCanonicalHostName() : host.getHostName();
        return !stripPort && host.getPort() > 0 ? name + ":" + host.getPort() : name;
    }

    @Override
    public String getTitle() {
        return getSchemeName();
    }

    @Override
    public String getSubtitle() {
        return getRealm();
    }
}
