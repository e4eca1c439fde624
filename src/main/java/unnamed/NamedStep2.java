package unnamed;

/**
 * A step that yields the next step, of type Next, for a given name.
 */
public interface NamedStep2<Next extends Step> extends Step {

    Next next(String name);

    /** The same step, as the video events name it: the name is the mime type. */
    default Next withMimeType(String mimeType) {
        return next(mimeType);
    }
}
