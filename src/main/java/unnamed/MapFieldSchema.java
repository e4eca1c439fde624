package unnamed;

/**
 * How a generated message keeps its map fields; MapFieldSchemas picks the lite or the full one.
 */
public interface MapFieldSchema {
}
