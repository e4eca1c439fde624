package unnamed;

/**
 * Base of the events that a span records.
 */
public abstract class RecordBase {
}
