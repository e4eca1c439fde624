/*
 * Follows the XML parsers seen during inflation to spot a new layout document starting while the
 * previous one sits on an include tag. trackInclude pushes each depth-1 parser onto parserStack,
 * after findActiveParser has first popped entries whose parser is gone or finished and returned
 * the top survivor.
 */
package unnamed;

import android.util.AttributeSet;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.Deque;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class IncludeTracker {
    /**
     * Weak references: a parser reclaimed by the garbage collector reads as null and is dropped as
     * finished.
     */
    public final Deque<WeakReference<XmlPullParser>> parserStack = new ArrayDeque<>();

    public static boolean isEndOfDocument(XmlPullParser parser) {
        try {
            // An END_TAG counts as finished too, as does an event type that cannot be read.
            return parser == null || parser.getEventType() == XmlPullParser.END_TAG
                || parser.getEventType() == XmlPullParser.END_DOCUMENT;
        } catch (XmlPullParserException ignored) {
        }
        return true;
    }

    public static XmlPullParser findActiveParser(
            Deque<WeakReference<XmlPullParser>> parserStack) {
        while (!parserStack.isEmpty()) {
            XmlPullParser parser = parserStack.peek().get();
            if (!isEndOfDocument(parser)) {
                return parser;
            }
            parserStack.pop();
        }
        return null;
    }

    /**
     * Returns true if the previous active parser is a different parser whose current event
     * is the start of an include tag.
     */
    public static boolean isIncludeStart(
            XmlPullParser parser,
            XmlPullParser previousParser) {
        try {
            if (previousParser != null
                && parser != previousParser
                && previousParser.getEventType() == XmlPullParser.START_TAG) {
                return "include".equals(previousParser.getName());
            }
        } catch (XmlPullParserException ignored) {
        }
        return false;
    }

    public boolean trackInclude(AttributeSet attrs) {
        if (attrs instanceof XmlPullParser) {
            XmlPullParser parser = (XmlPullParser) attrs;
            if (parser.getDepth() == 1) {
                XmlPullParser activeParser = findActiveParser(parserStack);
                // Pushed only after the lookup, so the comparison sees the parser that was active
                // before this one.
                parserStack.push(new WeakReference<>(parser));
                if (isIncludeStart(parser, activeParser)) {
                    return true;
                }
            }
        }
        return false;
    }
}
