package unnamed;

/**
 * A single or multiple choice among items: isSelected tells whether item is chosen, select
 * chooses it and returns whether that changed anything.
 */
public interface SelectionModel<T> {

    boolean isSelected(T item);

    boolean select(T item);
}
