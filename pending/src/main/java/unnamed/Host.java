package unnamed;

/**
 * Base of the drive item screens: the pages of one drive laid out in a selectable grid.
 */
public abstract class Host extends SelectionFragment<ItemRegistry2, MediaItem2> {
}
