package unnamed;

/**
 * Describes the tags of the JFIF directory (o25); each value is shown as the directory holds it.
 */
public class JfifDescriptor extends BaseListItem<o25> {
    public JfifDescriptor(o25 directory) {
        super(directory);
    }
}
