package unnamed;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * Asks the Facebook Graph API for the signed-in user's data: request sends params (e.g.
 * "fields") to path, or to the user's own node ("me") when path is null, and waits for the
 * answer.
 */
public interface GraphRequester {

    Response request(Bundle params, String path);

    /**
     * A Graph API answer: the JSON body, or failed when the request did not succeed.
     */
    final class Response {
        public final boolean failed;
        public final JSONObject json;

        public Response(boolean failed, JSONObject json) {
            this.failed = failed;
            this.json = json;
        }
    }
}
