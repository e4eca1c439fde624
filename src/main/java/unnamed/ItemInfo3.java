/*
 * Exposes an item's title, description, URL and image attributes.
 */
package unnamed;

public interface ItemInfo3 {
    String getTitle();
    String getDescription();
    String getUrl();
    ImageSource getAttributes();
}
