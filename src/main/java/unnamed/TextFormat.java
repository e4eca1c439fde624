package unnamed;

/**
 * Writes a span context into the text headers of an outgoing carrier, such as a request.
 */
public abstract class TextFormat {

    public abstract <C> void inject(SpanContext spanContext, C carrier, Setter<C> setter);

    /**
     * Puts one header into a carrier of type C.
     */
    public abstract static class Setter<C> {

        public abstract void put(C carrier, String key, String value);
    }
}
