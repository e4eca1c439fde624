package unnamed;

import android.net.Uri;
import android.os.Bundle;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends Graph API requests over HTTPS with the access token of the Facebook session that
 * FacebookLoginClientImpl holds. Without a session, or on any HTTP or parse error, the response
 * is failed.
 */
public final class GraphRequesterImpl implements GraphRequester {
    public static final String GRAPH_URL = "https://graph.facebook.com/";

    @Override
    public Response request(Bundle params, String path) {
        String token = FacebookLoginClientImpl.accessToken;
        if (token == null) {
            return new Response(true, null);
        }
        Uri.Builder uri = Uri.parse(GRAPH_URL + (path != null ? path : "me")).buildUpon();
        for (String key : params.keySet()) {
            uri.appendQueryParameter(key, String.valueOf(params.get(key)));
        }
        uri.appendQueryParameter("access_token", token);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
            int code = connection.getResponseCode();
            boolean ok = code >= 200 && code < 300;
            try (InputStream in = ok ? connection.getInputStream() : connection.getErrorStream()) {
                if (in == null) {
                    return new Response(true, null);
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                return new Response(!ok, new JSONObject(body.toString("UTF-8")));
            }
        } catch (Exception e) {
            return new Response(true, null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
