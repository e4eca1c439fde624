/*
 * Parses a header element from a character buffer. The first name=value pair becomes the element's
 * name and value, and each later pair becomes a parameter. Pairs end at ';', and a value runs up
 * to the next ';'. For example, "a=1;b;c=x=y" gives element a with value 1 and the parameters b
 * (no value) and c = "x=y".
 */
package unnamed;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import org.apache.http.util.Args;

public class NameValueParser {

    public static final NameValueParser instance = new NameValueParser();

    /**
     * Names stop at '=' or ';', but values stop only at ';', so a value may itself contain '='.
     */
    public final static BitSet nameDelimiters = Tokenizer.bitSetOf('=', ';');

    public final static BitSet valueDelimiters = Tokenizer.bitSetOf(';');

    public final Tokenizer tokenParser = Tokenizer.instance;

    public ElementCursor parseHeaderElement(
            final ByteBuffer2 buffer, final TextRange2 cursor) throws ValidationException {
        Args.notNull(buffer, "Char array buffer");
        Args.notNull(cursor, "Parser cursor");

        NameValuePair2 headerName = parseNameValuePair(buffer, cursor);

        List<NameValuePair2> params = new ArrayList<NameValuePair2>();
        // The loop ends because each pair read advances the cursor at least past its delimiter or
        // to the end.
        while (!cursor.atEnd()) {
            NameValuePair2 param = parseNameValuePair(buffer, cursor);
            params.add(param);
        }

        return new SimpleElement(
                headerName.getName(),
                headerName.getValue(),
                params.toArray(new NameValuePair2[params.size()]));
    }

    public final NameValuePair2 parseNameValuePair(
            final ByteBuffer2 buffer, final TextRange2 cursor) {

        String name = tokenParser.readToken(buffer, cursor, nameDelimiters);
        // A name that runs to the end of input has a null value.
        if (cursor.atEnd()) {

            return new NameValuePair3(name, null);
        }

        char separator = buffer.charAt(cursor.getPos());
        // The delimiter is consumed whether it is '=' or ';'.
        cursor.moveTo(cursor.getPos() + 1);

        // A ';' right after the name means a name-only pair. The cursor is already past it, ready
        // for the next pair.
        if (separator != '='){

            return new NameValuePair3(name, null);
        }

        String value = tokenParser.readToken(buffer, cursor, valueDelimiters);

        if (!cursor.atEnd()) {

            // Skip the delimiter that ended the value.
            cursor.moveTo(cursor.getPos() + 1);
        }

        return new NameValuePair3(name, value);
    }
}
