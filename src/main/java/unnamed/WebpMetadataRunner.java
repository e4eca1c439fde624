package unnamed;

/** Describes the tags of the WebP directory by their plain values. */
public class WebpMetadataRunner extends BaseListItem<WebpMetadataDirectory> {

    public WebpMetadataRunner(WebpMetadataDirectory directory) {
        super(directory);
    }
}
