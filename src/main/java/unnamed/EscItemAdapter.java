/*
 * List item bound to a WebpMetadataDirectory, whose description comes unchanged from BaseListItem.
 */
package unnamed;

public class EscItemAdapter extends BaseListItem<WebpMetadataDirectory> {
    public EscItemAdapter(WebpMetadataDirectory data) {
        super(data);
    }

    @Override
    public String getDescription(int position) {
        return super.getDescription(position);
    }
}
