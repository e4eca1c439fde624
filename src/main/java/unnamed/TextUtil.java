/*
 * Reads a stream into one string, and joins char sequences with a separator.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;

public class TextUtil {

    /**
     * Line terminators are dropped, so "a\nb" becomes "ab". Bytes are decoded with the platform
     * default charset.
     */
    public static String readStream(final InputStream inputStream) throws IOException {
        final BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

        final StringBuilder builder = new StringBuilder();
        for (String line; (line = reader.readLine()) != null; ) {
            builder.append(line);
        }

        return builder.toString();
    }

    /**
     * Iterates twice, so the Iterable must give the same elements both times. The capacity guess
     * counts only the first element plus one separator. An empty list gives "".
     */
    public static String joinIterable(final Iterable<? extends CharSequence> list,
                                      final String separator) {
        final int sepLen = separator.length();

        Iterator<? extends CharSequence> it = list.iterator();
        int len = 0;
        if (it.hasNext()) {
            len += it.next().length() + sepLen;
        }
        final StringBuilder builder = new StringBuilder(len);

        it = list.iterator();
        if (it.hasNext()) {
            builder.append(it.next());

            while (it.hasNext()) {
                builder.append(separator);
                builder.append(it.next());
            }
        }

        return builder.toString();
    }

    /**
     * The capacity counts one separator per item, one more than is used: ["ab", "c"] with ","
     * reserves 5 and produces "ab,c". A null item throws when its length is read.
     */
    public static <T extends CharSequence> String joinArray(final T[] list,
                                               final String separator) {
        final int sepLen = separator.length();
        int len = 0;
        for (CharSequence item : list) {
            len += item.length() + sepLen;
        }
        final StringBuilder builder = new StringBuilder(len);

        boolean isFirst = true;
        for (CharSequence item : list) {
            if ( isFirst) {
                isFirst = false;
            } else {
                builder .append(separator);
            }
            builder.append(item);
        }

        return builder.toString();
    }

}
