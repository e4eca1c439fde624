package unnamed;

import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.LowLevelHttpRequest;
import com.google.auth.http.HttpTransportFactory;

import java.io.IOException;

/**
 * Stand-in for Google's OAuth token server, which redeems the server auth code of a Google sign-in
 * for Google Photos tokens. No such server can be reached here: every exchange fails as a
 * connection error, so no Google Photos token is ever held.
 */
public final class GoogleTokenServer implements HttpTransportFactory {

    @Override
    public HttpTransport create() {
        return new HttpTransport() {
            @Override
            protected LowLevelHttpRequest buildRequest(String method, String url) throws IOException {
                throw new IOException("no Google token server for " + method + " " + url);
            }
        };
    }
}
