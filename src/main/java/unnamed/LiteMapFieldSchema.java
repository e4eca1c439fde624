package unnamed;

/**
 * The map field schema of lite messages.
 */
public class LiteMapFieldSchema implements MapFieldSchema {
}
