package unnamed;

/** Describes the tags of the Sony makernote directory by their plain values. */
public class SonyMakernoteDescriptor extends BaseListItem<SonyMakernoteDirectory> {

    public SonyMakernoteDescriptor(SonyMakernoteDirectory directory) {
        super(directory);
    }
}
