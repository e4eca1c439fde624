package unnamed;

import java.io.IOException;
import java.util.HashMap;

/**
 * A request sent without waiting for its answer: the HTTP request itself, which event hears each
 * status code (with the body read into the class registered for it), the event that hears a
 * failure, and the extras ("misc", "from", "length") that the answer's LoadResult carries back.
 */
public class RequestContext {

    public RequestBuilder request = new RequestBuilder();
    public HashMap<Integer, ResolverBase> handlers = new HashMap<>();
    public HashMap<String, Object> attributes = new HashMap<>();
    public AppEvent callback;
    /** Sent with the session's headers when set (as every caller asks for its account's data); without a session otherwise. */
    public boolean withSession = true;

    /**
     * An answer with this status code goes to event, its JSON body read into type (Void reads
     * none); a body that can't be read gives the parse error as the result's message.
     */
    public RequestContext registerHandler(int code, final Class<?> type, AppEvent event) {
        handlers.put(code, new ResolverBase(event) {
            @Override
            public AsyncResult create(ApiResponse response) {
                try {
                    Object value = type == null || type == Void.class ? null : GsonHelper.readJson(response, type);
                    return new AsyncResult<Object>(response, value, null);
                } catch (IOException | WrappedException e) {
                    return new AsyncResult<Object>(response, null, e.toString());
                }
            }
        });
        return this;
    }

    /** The event that hears a failure or an answer that no handler takes. */
    public RequestContext setCallback(AppEvent callback) {
        this.callback = callback;
        return this;
    }

    /** Read back through the result's getTag(). */
    public RequestContext putMisc(Object misc) {
        attributes.put("misc", misc);
        return this;
    }

    /** The range asked for, read back through the result's getStart() and getLength(). */
    public RequestContext putRange(int from, int length) {
        attributes.put("from", from);
        attributes.put("length", length);
        return this;
    }

    /** Posts the JSON text as the body. */
    public RequestContext setBody(String json) {
        request.headersBuilder.method("POST", RequestBody.create(GsonHelper.JSON_MEDIA_TYPE, json));
        return this;
    }

    /** The request as built so far, ready to be enqueued. */
    public EmptyBaseMapper build() {
        EmptyBaseMapper built = new EmptyBaseMapper();
        built.request = request;
        built.handlers = handlers;
        built.attributes = attributes;
        built.callback = callback;
        built.withSession = withSession;
        return built;
    }
}
