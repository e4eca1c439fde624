package unnamed;

/**
 * The annotated field that stands behind a property (PropertyAnnotations).
 */
public interface PropertyDescriptor2 extends TypeMarker {
}
