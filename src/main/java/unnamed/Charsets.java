package unnamed;

import java.nio.charset.Charset;

/**
 * The charsets the app names: b is UTF-8, for text it stores and counts; DEFAULT is US-ASCII, the
 * charset of HTTP protocol lines.
 */
public final class Charsets {
    public static final Charset b = Charset.forName("UTF-8");
    public static final Charset DEFAULT = Charset.forName("US-ASCII");
}
