package unnamed;

/**
 * An edit that sets a GPU filter, with its values, on the image.
 */
public interface ImageFilter extends EditingItem {
}
