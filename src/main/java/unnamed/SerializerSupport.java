package unnamed;

/**
 * The token checks and skips that union serializers call by this name: they are JsonAdapter2's
 * static helpers.
 */
public abstract class SerializerSupport extends JsonAdapter2<Object> {
}
