package unnamed;

/**
 * One entry of the frames menu: a frame collection and the name that the menu and the frame
 * screen show for it.
 */
public final class FrameCollection {
    public final FrameCollectionType type;
    public final FormattedText2 name;

    public FrameCollection(FrameCollectionType type) {
        this.type = type;
        this.name = FormattedText2.ofResource(type.nameRes);
    }

    public FrameCollectionType getType() {
        return type;
    }

    public FormattedText2 getName() {
        return name;
    }
}
