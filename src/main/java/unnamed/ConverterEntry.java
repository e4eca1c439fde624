package unnamed;

/**
 * A registered converter: writes values of its class (and subclasses) into a JsonBuilder.
 */
public final class ConverterEntry {
    public final Class<?> type;
    public final BiConsumer<JsonBuilder, Object> converter;

    @SuppressWarnings("unchecked")
    public <T> ConverterEntry(Class<T> type, BiConsumer<JsonBuilder, T> converter) {
        this.type = type;
        this.converter = (BiConsumer<JsonBuilder, Object>) (BiConsumer<JsonBuilder, ?>) converter;
    }
}
