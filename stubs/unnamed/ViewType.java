package unnamed;

/**
 * Stands in for the session replay SDK's kinds of captured view, which the first commit does not
 * have: how ViewScreenshotter records a view (a group's background, a whole view, or a pixel copy
 * of a texture or surface view).
 */
public enum ViewType {
    VIEW_GROUP,
    BASIC_VIEW,
    TEXTURE_VIEW,
    SURFACE_VIEW
}
