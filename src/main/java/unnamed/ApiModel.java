package unnamed;

/**
 * Marks a class as a JSON model of the server API: GsonHelper's type check accepts only classes
 * that implement it, together with their public fields.
 */
public interface ApiModel {
}
