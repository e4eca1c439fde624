/*
 * A name paired with a string value, read through two getters.
 */
package unnamed;

public interface NameValuePair2 {

    String getName();

    String getValue();

}
