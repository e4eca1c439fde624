package unnamed;

import com.brirotix.util.proguard.KeepFields;

/**
 * The server's answer to a new text card: the card's item id and the page's new version.
 */
public class TextCardResponse implements KeepFields {
    public String itemId;
    public int pageVersion;
}
