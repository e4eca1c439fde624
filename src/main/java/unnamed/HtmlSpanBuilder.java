/*
 * Converts an HTML fragment to styled text by pull-parsing it as XML. Text is appended into one
 * SpannableStringBuilder, and every tag except html and br is passed to an optional
 * HtmlTagHandler. The builder is a field, so each toSpanned call appends to what earlier calls
 * produced.
 */
package unnamed;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class HtmlSpanBuilder {
    public String html;
    public HtmlTagHandler tagHandler;
    public SpannableStringBuilder builder;

    public HtmlSpanBuilder(String html, HtmlTagHandler tagHandler) {
        this.html = html;
        this.tagHandler = tagHandler;
        builder = new SpannableStringBuilder();
    }

    public final void onEndTag(String tag, XmlPullParser xpp) {
        if (tag.equalsIgnoreCase("html")) {
            // ignore
        } else if (tag.equalsIgnoreCase("br")) {
            // A br adds its newline at the end tag, so both <br/> and <br></br> give exactly one
            // line break.
            builder.append('\n');
        } else if (tagHandler != null) {
            tagHandler.handleTag(false, tag, builder, xpp);
        }
    }

    public final void onStartTag(String tag, XmlPullParser xpp) {
        if (tag.equalsIgnoreCase("html") || tag.equalsIgnoreCase("br")) {
            // ignore
        } else if (tagHandler != null) {
            tagHandler.handleTag(true, tag, builder, xpp);
        }
    }

    public Spanned toSpanned() {
        try {
            XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
            // The fragment is wrapped in an html root so that text and several top-level elements
            // parse as one XML document; that root is then skipped in both tag handlers.
            xpp.setInput(new StringReader("<html>" + html + "</html>"));
            // XML defines no nbsp entity, so it is mapped to a no-break space here.
            xpp.defineEntityReplacementText("nbsp", "\u00A0");

            int event = xpp.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    onStartTag(xpp.getName(), xpp);

                } else if (event == XmlPullParser.END_TAG) {
                    onEndTag(xpp.getName(), xpp);

                } else if (event == XmlPullParser.TEXT) {
                    builder.append(xpp.getText());
                }
                event = xpp.next();
            }

        } catch (XmlPullParserException | IOException e) {
            // Malformed markup surfaces as an unchecked exception wrapping the parser error.
            throw new RuntimeException(e);
        }

        return builder;
    }
}
