package unnamed;

/**
 * A step that takes the second (audio) track's mime type.
 */
public interface ActionStep6<Next extends Step> extends Step {
    Next withSecondaryMimeType(String mimeType);
}
