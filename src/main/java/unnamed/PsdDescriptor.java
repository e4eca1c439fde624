package unnamed;

/** Describes the tags of the PSD header directory by their plain values. */
public class PsdDescriptor extends BaseListItem<PsdHeaderDirectory> {

    public PsdDescriptor(PsdHeaderDirectory directory) {
        super(directory);
    }
}
