/*
 * Turns HTML tags into text spans by pairing each opening tag with a later closing one. An opening
 * tag leaves a zero-length TagSpan at the current end of output, holding the tag's attributes. A
 * closing tag removes the latest TagSpan and covers the text from its position to the end with a
 * span from spanFactory or, when that returns null, from createSpan.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spannable;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public final class HtmlTagHandler2 implements HtmlTagHandler {
    public final Mapper<String, Object> spanFactory;

    /**
     * Zero-length marker left in the Editable; its position gives the start of the tagged text.
     */
    public static class TagSpan {
        public final Map<String, String> attributes;

        public TagSpan(XmlPullParser parser) {
            this.attributes = parseAttributes(parser);
        }

        public static Map<String, String> parseAttributes(XmlPullParser parser) {
            int attrCount = parser.getAttributeCount();
            if (attrCount <= 0) {
                return Collections.emptyMap();
            }

            Map<String, String> attributes = new HashMap<>(attrCount);
            for (int i = 0; i < attrCount; i++) {
                String attrName = parser.getAttributeName(i);
                String attrValue = parser.getAttributeValue(i);
                attributes.put(attrName, attrValue);
            }
            return attributes;
        }
    }

    public HtmlTagHandler2(Mapper<String, Object> spanFactory) {
        this.spanFactory = spanFactory;
    }

    @Override
    public void handleTag(boolean opening, @NonNull String tag, @NonNull Editable output,
            @NonNull XmlPullParser parser) {
        
        // html and body leave no marker, so their closing tags never pop one.
        if ("html".equals(tag) || "body".equals(tag)) {
            return;
        }
        
        if (opening) {
            
            // The marker uses SPAN_MARK_MARK, so text appended afterwards stays to its right and
            // the marker's start offset stays put.
            int end = output.length();
            // Opening tag. Mark current cursor position.
            output.setSpan(new TagSpan(parser), end, end, Spannable.SPAN_MARK_MARK);
        } else {
            
            int end = output.length();
            // Takes the last span returned as the newest marker; the closing tag's name is not
            // matched against it.
            TagSpan[] tagSpans = output.getSpans(0, end, TagSpan.class);

            if (tagSpans.length == 0) {
                // No opening tag to close; the closing tag adds no span.
                return;
            }

            // Closing tag. Get latest start and pop it.
            TagSpan tagSpan = tagSpans[tagSpans.length - 1];
            Map<String, String> attributes = tagSpan.attributes;

            int startPos = output.getSpanStart(tagSpan);
            output.removeSpan(tagSpan);

            // spanFactory takes priority; createSpan handles only b and u and yields null
            // otherwise, in which case no span is added.
            Object span = spanFactory.apply(tag);
            if (span == null) {
                span = createSpan(tag, attributes);
            }

            if (span != null) {
                // An empty range cannot hold an exclusive span, so a zero-width space is appended
                // and end moves by one; a start and end of 5 and 5 become 5 and 6.
                if (startPos == end) {
                    output.append('\u200B');
                    ++end;
                }

                // An array result applies each of its elements over the same range.
                if (span instanceof Object[]) {
                    for (Object o : (Object[]) span) {
                        output.setSpan(o, startPos, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    output.setSpan(span, startPos, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    public final Object createSpan(@NonNull String tag, @Nullable Map<String, String> attributes) {
        switch (tag) {
            case "b":
                return new StyleSpan(Typeface.BOLD);
            case "u":
                return new UnderlineSpan();
        }

        return null;
    }
}
