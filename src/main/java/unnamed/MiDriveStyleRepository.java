/*
 * Calls the family drive styles endpoints. fetchStyles sends a GET to familydrive/styles and turns
 * the response into one flat list. setDefaultStyle sends a PUT with the chosen default styles for
 * one drive. Both methods run each response through the same three status checks, in the same
 * order, before they rely on it.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.brirotix.serverapi.model.midrive.MiDriveStyle;

import java.util.ArrayList;
import java.util.List;

public class MiDriveStyleRepository {
    public final ApiClient3 api;

    public MiDriveStyleRepository(ApiClient3 api) {
        this.api = api;
    }

    public static List<MiDriveStyle> parseStyles(ApiResponse response) throws Exception {
        // The checks run in this order, so a failing status raises the first matching exception;
        // the last check compares the status against 200.
        HttpStatusException.throwIfFailed(response.statusCode());
        StatusCodeException.throwIfGatewayError(response.statusCode());
        UnexpectedResponseException.throwIfUnexpected(response.statusCode(), 200);
        List<MiDriveStyle> all = new ArrayList<>();
        // System styles come first, then user styles. Each group numbers its positions from 0, and
        // null entries are skipped without using a number. For example, system [a, null, b] and
        // user [c] give a at 0, b at 1 and c at 0. A missing styles object or group gives fewer
        // entries or none, never a null list.
        StyleList list = GsonHelper.readJsonAtPath(response, StyleList.class, "styles");
        if (list != null) {
            if (list.system != null) {
                int sysPos = -1;
                for (MiDriveStyle s : list.system) {
                    if (s != null) {
                        s.setPosition(++sysPos);
                        all.add(s);
                    }
                }
            }
            if (list.user != null) {
                int userPos = -1;
                for (MiDriveStyle s : list.user) {
                    if (s != null) {
                        s.setPosition(++userPos);
                        all.add(s);
                    }
                }
            }
        }
        return all;
    }

    public static void checkStyleResponse(ApiResponse response) throws Exception {
        HttpStatusException.throwIfFailed(response.statusCode());
        StatusCodeException.throwIfGatewayError(response.statusCode());
        UnexpectedResponseException.throwIfUnexpected(response.statusCode(), 200);
    }

    public Single<List<MiDriveStyle>> fetchStyles() {
        Collection2 url = api.getBaseUrl()
                .newBuilder()
                .addPathSegment("familydrive")
                .addPathSegment("styles")
                .build();
        HttpRequest2 request = new HttpRequest2.HttpRequestBuilder()
                .get()
                .url(url)
                .build();
        return api.execute(request)
                .map(p -> parseStyles(p));
    }

    public Completable setDefaultStyle(long familyDriveId, Long styleId, Long textCardStyleId, Long sectionStyleId) {
        Collection2 url = api.getBaseUrl()
                .newBuilder()
                .addPathSegment("familydrive")
                .addPathSegment(String.valueOf(familyDriveId))
                .addPathSegment("defaultStyle")
                .build();

        JsonObject jsonObject = new JsonObject();
        if (styleId != null)
            jsonObject.addProperty("styleId", styleId);
        if (textCardStyleId != null)
            jsonObject.addProperty("defaultTextCardStyleId", textCardStyleId);
        if (sectionStyleId != null)
            jsonObject.addProperty("defaultSectionStyleId", sectionStyleId);
        // Omitted ids are left out of the body, while applyToAll is always sent as false.
        jsonObject.addProperty("applyToAll", false);

        HttpRequest2 request = new HttpRequest2.HttpRequestBuilder()
                .put(JsonRequestBodies.fromJsonElement(jsonObject))
                .url(url)
                .build();
        // The response is only checked; its body is discarded, and success completes with no
        // value.
        return api.execute(request)
                .doOnSuccess(p -> checkStyleResponse(p))
                .ignoreElement();
    }

    /**
     * Gson fills system and user from the same-named JSON keys under styles.
     */
    public static class StyleList implements ApiModel {

        List<MiDriveStyle> system;
        List<MiDriveStyle> user;
    }
}
