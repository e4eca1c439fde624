package unnamed;

import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.LowLevelHttpRequest;
import com.google.api.client.http.LowLevelHttpResponse;
import com.google.api.client.testing.http.MockLowLevelHttpRequest;
import com.google.api.client.testing.http.MockLowLevelHttpResponse;
import com.google.auth.http.HttpTransportFactory;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for Google's OAuth token server, which redeems the server auth code of a Google sign-in
 * for Google Photos tokens and refreshes them. Google sign-in is not rebuilt: no code is ever
 * redeemed (the exchange fails as a connection error), and a refresh hands the refresh token back
 * as the access token, which the Google Photos stand-in (server.GooglePhotosRoutes) checks.
 */
public final class GoogleTokenServer implements HttpTransportFactory {

    @Override
    public HttpTransport create() {
        return new HttpTransport() {
            @Override
            protected LowLevelHttpRequest buildRequest(String method, String url) {
                return new MockLowLevelHttpRequest(url) {
                    @Override
                    public LowLevelHttpResponse execute() throws IOException {
                        String refreshToken = null;
                        boolean refresh = false;
                        for (String pair : getContentAsString().split("&")) {
                            String[] field = pair.split("=", 2);
                            String value = field.length > 1 ? URLDecoder.decode(field[1], StandardCharsets.UTF_8.name()) : "";
                            refresh |= field[0].equals("grant_type") && value.equals("refresh_token");
                            refreshToken = field[0].equals("refresh_token") ? value : refreshToken;
                        }
                        if (!refresh || refreshToken == null) {
                            throw new IOException("no Google token server for " + method + " " + url);
                        }
                        JsonObject token = new JsonObject();
                        token.addProperty("access_token", refreshToken);
                        token.addProperty("token_type", "Bearer");
                        token.addProperty("expires_in", 3600);
                        return new MockLowLevelHttpResponse().setContentType("application/json").setContent(token.toString());
                    }
                };
            }
        };
    }
}
