package unnamed;

import com.dropbox.core.DbxRequestUtil;
import com.dropbox.core.http.HttpRequestor;

import java.util.List;

/**
 * The headers that authorize a Dropbox request, through the served SDK's DbxRequestUtil.
 */
public final class AuthHeaders {

    private AuthHeaders() {
    }

    /** A request starts from no earlier Authorization header, so a refreshed token replaces it. */
    public static void addDefaultHeaders(List<HttpRequestor.Header> headers) {
        DbxRequestUtil.removeAuthHeader(headers);
    }

    public static void addAuthHeader(List<HttpRequestor.Header> headers, String accessToken) {
        DbxRequestUtil.addAuthHeader(headers, accessToken);
    }
}
