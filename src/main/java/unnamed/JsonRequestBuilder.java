/*
 * Request builder that defaults to a JSON content type. setJsonBody sends its text as a POST body
 * and setBody as a PUT body, both typed as UTF-8 JSON, and a null string is sent as an empty body.
 */
package unnamed;

public class JsonRequestBuilder extends JsonRequestBase {
    public JsonRequestBuilder() {
        this.setContentType("application/json");
    }

    public static final ContentType JSON_TYPE = ContentType.parse("application/json; charset=utf-8");

    public JsonRequestBuilder setJsonBody(String json) {
        this.requestBuilder.post(RequestBody.create(JSON_TYPE, json != null ? json : ""));
        return this;
    }

    public JsonRequestBuilder setBody(String body) {
        this.requestBuilder.put(RequestBody.create(JSON_TYPE, body != null ? body : ""));
        return this;
    }
}
