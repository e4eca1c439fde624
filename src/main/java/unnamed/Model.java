package unnamed;

/**
 * Marks a data model type; BaseSerializableModel is the base for the serializable ones.
 */
public interface Model {
}
