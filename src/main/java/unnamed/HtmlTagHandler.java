package unnamed;

import android.text.Editable;

import org.xmlpull.v1.XmlPullParser;

/**
 * Receives each opening and closing tag met while HTML text is turned into spans, with the text
 * built so far.
 */
public interface HtmlTagHandler {
    void handleTag(boolean opening, String tag, Editable output, XmlPullParser parser);
}
