/*
 * Combines two HTTP contexts so that a lookup tries the local context first and falls back to the
 * defaults only when the local value is null. Writes go only to the local context, so the defaults
 * are never changed through this wrapper.
 */
package unnamed;

import org.apache.http.util.Args;

@Deprecated
public final class FallbackHttpContext implements HttpContext {

    public final HttpContext localContext;
    public final HttpContext defaults;

    public FallbackHttpContext(
            final HttpContext local,
            final HttpContext defaults) {
        super();
        // Only the local context is null-checked here, because every call reaches it.
        this.localContext = Args.notNull(local, "HTTP context");
        this.defaults = defaults;
    }

    @Override
    public Object getAttribute(final String id) {
        final Object obj = this.localContext.getAttribute(id);
        // A key stored locally with a null value also falls through to the defaults.
        if (obj == null) {
            return this.defaults.getAttribute(id);
        } else {
            return obj;
        }
    }

    @Override
    public void setAttribute(final String id, final Object obj) {
        this.localContext.setAttribute(id, obj);
    }

    @Override
    public String toString() {
        return "[local: " + this.localContext + "defaults: " + this.defaults + "]";
    }
}
