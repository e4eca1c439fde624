package unnamed;

/** Describes the tags of the JPEG comment directory by their plain values. */
public class JpegCommentDescriptor extends BaseListItem<JpegCommentDirectory> {

    public JpegCommentDescriptor(JpegCommentDirectory directory) {
        super(directory);
    }
}
