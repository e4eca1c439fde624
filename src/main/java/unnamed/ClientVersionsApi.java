/*
 * Fetches the list of client versions for an app from the server. requestClientVersions builds a
 * GET URL under clientversions/<app name> with an optional current version, an all-versions flag
 * and a language code. It sends the request through the shared client and maps the response with
 * fetchClientVersions, which checks the status before parsing the list.
 */
package unnamed;

import com.brirotix.serverapi.apis.clientversions.ClientVersion;

import java.util.List;
import java.util.Locale;

public class ClientVersionsApi {
    public final ApiClient3 apiClient;

    public ClientVersionsApi(ApiClient3 apiClient) {
        this.apiClient = apiClient;
    }

    public Single<List<ClientVersion>> requestClientVersions(AppName appIdent,
                                                          Locale locale, Version2 currentVersion) {
        Collection2.Builder builder = apiClient.getBaseUrl().newBuilder()
                .addPathSegment("clientversions").addPathSegment(appIdent.getName());
        // curVersion is sent only when a current version is given. A null version simply leaves
        // the parameter out.
        if (currentVersion != null) {
            builder.addQueryParameter("curVersion", currentVersion.getVersion());
        }
        builder.addQueryParameter("isAllVersions", "true");
        builder.addQueryParameter("language", LocaleUtils.toLanguageCode(locale));

        HttpRequest2 request = new HttpRequest2.Builder().get().url(builder.build()).build();
        return apiClient.execute(request).map(ClientVersionsApi::fetchClientVersions);
    }

    public static List fetchClientVersions(ApiResponse response) throws Exception {
        // Each status check may throw. A throw ends the mapped Single with an error before any
        // parsing.
        HttpStatusException.throwIfFailed(response.statusCode());
        StatusCodeException.throwIfGatewayError(response.statusCode());
        UnexpectedResponseException.throwIfUnexpected(response.statusCode(), 200);

        return ClientVersion.parseVersions(response);
    }
}
