/*
 * Describes tags for a Kyocera makernote directory. Tags 1 and 3584 are described by their value
 * descriptions, and every other tag falls back to the base class.
 */
package unnamed;

/**
 * Describes the tags of a {@link KyoceraMakernoteDirectory}.
 */
public class TextLabelProvider extends BaseListItem<KyoceraMakernoteDirectory> {

  public TextLabelProvider(KyoceraMakernoteDirectory directory) {
    super(directory);
  }

  @Override
  public String getDescription(int tagType) {

    // Only these two tag numbers are handled here; the rest go to the base implementation.
    switch (tagType) {

      case 1:
        return getDefaultLabel();

      case 3584:
        return getAltLabel();

      default:
        return super.getDescription(tagType);

    }

  }

  public String getAltLabel() {
    return getValueDescription(3584);
  }

  public String getDefaultLabel() {
    return getValueDescription(1);
  }

}
