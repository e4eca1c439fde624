package unnamed;

/**
 * Writes an ImmutableArrayMap into a JsonBuilder as a JSON object, in the map's entry order.
 */
public final class ImmutableArrayMapWriter implements BiConsumer<JsonBuilder, ImmutableArrayMap> {
    @Override
    public void accept(JsonBuilder builder, ImmutableArrayMap map) throws Exception {
        builder.writeEntries(map.toMap().entrySet().iterator());
    }
}
