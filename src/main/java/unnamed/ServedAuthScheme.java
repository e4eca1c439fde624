package unnamed;

import org.apache.http.Header;
import org.apache.http.auth.AuthScheme;
import org.apache.http.auth.AuthenticationException;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.MalformedChallengeException;
import org.apache.http.auth.NTCredentials;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpRequest;
import org.apache.http.util.Args;

/**
 * An authentication scheme that the served HttpClient carries out: the challenge, the
 * credentials (the principal's name and the secret that {@link UserIdentity#getName} holds) and
 * the request line are handed to it, and its Authorization header comes back.
 */
public abstract class ServedAuthScheme implements MediaLoader {
    public final AuthScheme scheme;

    protected ServedAuthScheme(AuthScheme scheme) {
        this.scheme = Args.notNull(scheme, "Auth scheme");
    }

    @Override
    public void attach(RecordId challenge) throws TextException {
        try {
            scheme.processChallenge(new BasicHeader(challenge.getName(), challenge.getValue()));
        } catch (MalformedChallengeException ex) {
            throw new TextException(ex.getMessage());
        }
    }

    @Override
    public boolean isReady() {
        return scheme.isComplete();
    }

    /** Whether the scheme authenticates a connection rather than each request. */
    @Override
    public boolean isCancelled() {
        return scheme.isConnectionBased();
    }

    @Override
    public RecordId load(UserIdentity auth, HttpRequestWrapper2 request) throws PickerException {
        Args.notNull(auth, "Credentials");
        Args.notNull(request, "HTTP request");
        HttpRequestInfo line = request.getRequestLine();
        try {
            Header header = scheme.authenticate(credentials(auth), new BasicHttpRequest(line.getMethod(), line.getUri()));
            return new RecordId(header.getName(), header.getValue());
        } catch (AuthenticationException ex) {
            throw new PickerException(ex.getMessage(), ex);
        }
    }

    /** The credentials as the served schemes take them; a "DOMAIN\\user" name keeps its domain. */
    public static Credentials credentials(UserIdentity auth) {
        String user = auth.getPrincipal() != null ? auth.getPrincipal().getName() : null;
        Args.notNull(user, "User name");
        int slash = user.indexOf('\\');
        return new NTCredentials(slash < 0 ? user : user.substring(slash + 1), auth.getName(), null,
                slash < 0 ? null : user.substring(0, slash));
    }

    @Override
    public String getTitle() {
        return scheme.getSchemeName();
    }

    @Override
    public String getSubtitle() {
        return scheme.getRealm();
    }
}
