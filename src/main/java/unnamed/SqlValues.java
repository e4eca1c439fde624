package unnamed;

/**
 * Literal values that are bound as query arguments rather than written into the SQL text.
 */
public abstract class SqlValues extends JsonValue {
}
