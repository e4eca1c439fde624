package unnamed;

/**
 * Marker of a value parameter of a reflected constructor or method.
 */
public interface ReflectValueParameter2 {
}
