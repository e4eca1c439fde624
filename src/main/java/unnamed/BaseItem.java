/*
 * Subclass of RoutedFragment that adds no fields or methods of its own.
 */
package unnamed;

public class BaseItem extends RoutedFragment {
}
