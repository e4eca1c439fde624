/*
 * Declares three operations on a Frame2 url and HttpContext: an applicability check, a
 * credentials-map loader, and authentication returning a MediaLoader.
 */
package unnamed;

import java.util.Map;

@Deprecated
public interface AuthStrategy {

    MediaLoader authenticate(Map<String, RecordId> commonHeaders, Frame2 currentUrl, HttpContext itemHeaders) throws PickerException;

    Map<String, RecordId> loadCredentials(Frame2 url, HttpContext response) throws TextException;

    boolean canHandle(Frame2 url, HttpContext response);
}
