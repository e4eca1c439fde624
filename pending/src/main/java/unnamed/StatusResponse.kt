/*
 * Builds a result from a JSON response that always reports FAILED and keeps the error field, read
 * with an empty-string default.
 */
package unnamed

import org.json.JSONException
import org.json.JSONObject

class StatusResponse @Throws(JSONException::class) constructor(response: JSONObject): ApiResult {

    override val status: RequestStatus
    val error: String

    init {
        status = RequestStatus.FAILED
        error = JsonHelper.optString(response, "error", "")
    }
}
