package unnamed;

/**
 * What the viewer's carousel shows: the viewer's index, section by section, and the entry whose
 * page is open in the pager, which ItemRowRenderer lays out larger than the others.
 */
public class CarouselSelection {
    public final ItemIndex collection;
    public final MediaItem8 selected;

    public CarouselSelection(ItemIndex collection, MediaItem8 selected) {
        this.collection = collection;
        this.selected = selected;
    }
}
