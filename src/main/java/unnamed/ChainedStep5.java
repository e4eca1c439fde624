package unnamed;

/**
 * A Step whose then(question) returns the next Step type, so calls chain.
 */
public interface ChainedStep5<Next extends Step> extends Step {

    Next then(String question);
    

    /** The same step, as the video events name it. */
    default Next withSecondaryMimeType(String mimeType) {
        return then(mimeType);
    }
}
