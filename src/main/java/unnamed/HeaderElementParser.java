/*
 * Parses header-style text such as "a=1; b=2, c" into elements, each with a name, an optional
 * value and optional parameters. parseElements copies the string into a buffer with a cursor over
 * its full length, and createExtractors reads one element per createExtractor call. parseNameValue
 * reads a name up to '=', ';' or ','. Only after '=' does it read a value, which ends at ';' or
 * ','. A comma ends an element; other delimiters lead into its parameters.
 */
package unnamed;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import org.apache.http.util.Args;

public class HeaderElementParser implements ExtractorFactory {

    @Deprecated
    public static final HeaderElementParser DEPRECATED_DEFAULT = new HeaderElementParser();

    public static final HeaderElementParser DEFAULT = new HeaderElementParser();

    public static final BitSet VALUE_DELIMITERS = Tokenizer.bitSetOf('=', ';', ',');

    public static final BitSet ELEMENT_DELIMITERS = Tokenizer.bitSetOf(';', ',');

    public final Tokenizer bufferUtils = Tokenizer.instance;

    public static ElementCursor[] parseElements(final String value, ExtractorFactory parser) throws ValidationException {
        Args.notNull(value, "Value");
        final ByteBuffer2 buffer = new ByteBuffer2(value.length());
        buffer.d(value);
        final TextRange2 cursor = new TextRange2(0, value.length());
        // A null parser falls back to the shared DEFAULT instance.
        return (parser != null ? parser : HeaderElementParser.DEFAULT).createExtractors(buffer, cursor);
    }

    @Override
    public ElementCursor createExtractor(
        final ByteBuffer2 buffer, final TextRange2 cursor) {
        Args.notNull(buffer, "Char array buffer");
        Args.notNull(cursor, "Parser cursor");
        final NameValuePair2 nvp = parseNameValue(buffer, cursor);
        NameValuePair2[] params = null;
        if (!cursor.a()) {
            final char ch = buffer.charAt(cursor.b() - 1);
            // When the checked delimiter is a comma, the element ends without parameters; any
            // other delimiter leads into parsing parameters.
            if (ch != ',') {
                params = parseParameters(buffer, cursor);
            }
        }
        return createElement(nvp.getName(), nvp.getValue(), params);
    }

    @Override
    public ElementCursor[] createExtractors(final ByteBuffer2 buffer, final TextRange2 cursor) {
        Args.notNull(buffer, "Char array buffer");
        Args.notNull(cursor, "Parser cursor");
        final List<ElementCursor> elements = new ArrayList<>();
        while (!cursor.a()) {
            final ElementCursor element = createExtractor(buffer, cursor);
            // Elements with an empty name and a null value are skipped rather than returned.
            if (!(element.getName().isEmpty() && element.getValue() == null)) {
                elements.add(element);
            }
        }
        return elements.toArray(new ElementCursor[elements.size()]);
    }

    public ElementCursor createElement(
        final String name,
        final String value,
        final NameValuePair2[] params) {
        return new BasicElement(name, value, params);
    }

    public NameValuePair2 createNameValuePair(final String name, final String value) {
        return new NameValuePair3(name, value);
    }

    public NameValuePair2 parseNameValue(
        final ByteBuffer2 buffer, final TextRange2 cursor) {
        Args.notNull(buffer, "Char array buffer");
        Args.notNull(cursor, "Parser cursor");

        final String name = bufferUtils.readToken(buffer, cursor, VALUE_DELIMITERS);
        if (cursor.a()) {
            return new NameValuePair3(name, null);
        }
        final int valueDelim = buffer.charAt(cursor.b());
        cursor.d(cursor.b() + 1);
        // A name followed by ';' or ',' gets a null value, which is different from an empty value
        // after '='.
        if (valueDelim != '=') {
            return createNameValuePair(name, null);
        }
        final String value = bufferUtils.readValue(buffer, cursor, ELEMENT_DELIMITERS);
        if (!cursor.a()) {
            cursor.d(cursor.b() + 1);
        }
        return createNameValuePair(name, value);
    }

    public NameValuePair2[] parseParameters(
        final ByteBuffer2 buffer, final TextRange2 cursor) {
        Args.notNull(buffer, "Char array buffer");
        Args.notNull(cursor, "Parser cursor");

        bufferUtils.skipWhitespace(buffer, cursor);

        final List<NameValuePair2> params = new ArrayList<NameValuePair2>();
        while (!cursor.a()) {
            final NameValuePair2 param = parseNameValue(buffer, cursor);
            params.add(param);

            // A comma after a parameter ends this element's parameter list; a semicolon lets the
            // loop read the next parameter.
            final int ch = buffer.charAt(cursor.b() - 1);
            if (ch == ',') {
                break;
            }
        }
        return params.toArray(new NameValuePair2[params.size()]);
    }
}
