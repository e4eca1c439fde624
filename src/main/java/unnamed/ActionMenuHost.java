package unnamed;

/**
 * What a collection's selection menu works on: the selected items, and the tag under which it
 * shows the add-to-collection dialog.
 */
public interface ActionMenuHost extends SelectableList<MediaItem2> {
    String getDialogTarget();
}
