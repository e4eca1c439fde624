package unnamed;

/**
 * The kind of Dropbox token a client was made with; the app's clients take the default.
 */
public enum TokenAccessType {
    DEFAULT
}
