/*
 * HTTP context whose own attributes live in a concurrent map and whose lookups fall back to an
 * optional parent context; writes touch only the local map.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.apache.http.util.Args;

public class ScopedAttributes implements HttpContext {
    public final HttpContext parent;
    public final Map<String, Object> attributes;

    public ScopedAttributes() {
        this(null);
    }

    public ScopedAttributes(HttpContext parent) {
        attributes = new ConcurrentHashMap<>();
        this.parent = parent;
    }

    @Override
    public Object getAttribute(String id) {
        Args.notNull(id, "Id");
        Object value = attributes.get(id);
        // A local value shadows the parent's, and a parent that is itself scoped continues the
        // lookup up its own chain.
        if (value == null && parent != null)
            value = parent.getAttribute(id);
        return value;
    }

    @Override
    public void setAttribute(String id, Object obj) {
        Args.notNull(id, "Id");
        // ConcurrentHashMap rejects null values, so storing null becomes a removal, which then
        // exposes any value the parent holds.
        if (obj != null)
            attributes.put(id, obj);
        else
            attributes.remove(id);
    }

    @Override
    public String toString() {
        return attributes.toString();
    }
}
