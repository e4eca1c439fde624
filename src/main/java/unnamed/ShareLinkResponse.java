package unnamed;

/**
 * The server's answer to a share key request (/share/key): the short link to the shared content.
 */
public final class ShareLinkResponse implements ApiModel {
    public String shortUrl;
}
