package unnamed;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * A span of a trace: the context that identifies it and the options it records with. Events,
 * links and attributes are added to it, and it ends once.
 */
public abstract class Span {
    public final SpanContext context;
    public final Set<?> options;

    protected Span(SpanContext context, Set<?> options) {
        this.context = Preconditions3.checkNotNull(context, "context");
        this.options = options != null ? Collections.unmodifiableSet(options) : Collections.emptySet();
    }

    public final SpanContext getContext() {
        return context;
    }

    /**
     * Adds an annotation with its attributes.
     */
    public abstract void b(String description, Map<String, Value> attributes);

    /**
     * Adds a message event.
     */
    public abstract void d(DeliveryRecord messageEvent);

    /**
     * Adds a link to another span.
     */
    @Deprecated
    public abstract void e(SpanLink link);

    /**
     * Ends the span with the given options.
     */
    public abstract void g(FeatureConfig options);

    /**
     * Sets one attribute, the same as putting a one-entry map.
     */
    public void i(String key, Value value) {
        Preconditions3.checkNotNull(key, "key");
        Preconditions3.checkNotNull(value, "value");
        j(Collections.singletonMap(key, value));
    }

    /**
     * Sets the attributes, replacing values of the same keys.
     */
    public abstract void j(Map<String, Value> attributes);
}
