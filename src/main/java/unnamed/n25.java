package unnamed;

/**
 * Describes the tags of the JFIF directory (o25); each value is shown as the directory holds it.
 */
public class n25 extends BaseListItem<o25> {
    public n25(o25 directory) {
        super(directory);
    }
}
