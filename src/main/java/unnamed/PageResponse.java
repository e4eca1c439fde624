package unnamed;

/**
 * The server's answer to creating a drive page: the new page's cloud id.
 */
public final class PageResponse {
    public String pageId;
}
