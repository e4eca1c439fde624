package unnamed;

/**
 * The kinds of token that a JsonParser stands on, one for each of jackson-core's JsonToken.
 */
public enum JsonToken2 {
    NOT_AVAILABLE, START_OBJECT, END_OBJECT, START_ARRAY, END_ARRAY, FIELD_NAME, VALUE_EMBEDDED_OBJECT,
    VALUE_STRING, VALUE_NUMBER_INT, VALUE_NUMBER_FLOAT, VALUE_TRUE, VALUE_FALSE, VALUE_NULL;

    /** The token for jackson's token; null (no token) stays null. */
    public static JsonToken2 of(com.fasterxml.jackson.core.JsonToken token) {
        return token == null ? null : valueOf(token.name());
    }
}
