/*
 * Turns parsed URI query parameters into a title string.
 */
package unnamed;

public interface TitleFormatter {

    String formatTitle(UriQueryParams params);

}
