package unnamed;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * A media type such as "application/json; charset=utf-8": its type and subtype, and the charset
 * parameter when it names one.
 */
public final class ContentType {
    public static final ContentType DEFAULT_TEXT = parse("text/plain; charset=ISO-8859-1");
    public static final ContentType DEFAULT_BINARY = parse("application/octet-stream");

    public final String text;
    public final String mimeType;
    public final String charsetName;

    public ContentType(String text, String mimeType, String charsetName) {
        this.text = text;
        this.mimeType = mimeType;
        this.charsetName = charsetName;
    }

    /**
     * Returns null when the text has no "type/subtype" part.
     */
    public static ContentType parse(String text) {
        if (text == null) {
            return null;
        }
        String[] parts = text.split(";");
        String mimeType = parts[0].trim().toLowerCase(Locale.US);
        int slash = mimeType.indexOf('/');
        if (slash <= 0 || slash == mimeType.length() - 1) {
            return null;
        }
        String charsetName = null;
        for (int i = 1; i < parts.length; i++) {
            String parameter = parts[i].trim();
            if (parameter.toLowerCase(Locale.US).startsWith("charset=")) {
                charsetName = parameter.substring("charset=".length()).replace("\"", "").trim();
            }
        }
        return new ContentType(text.trim(), mimeType, charsetName);
    }

    public String getMimeType() {
        return mimeType;
    }

    /**
     * The named charset, or null when none is named or this runtime does not know it.
     */
    public Charset getCharset() {
        return charset(null);
    }

    public Charset charset(Charset defaultValue) {
        try {
            return charsetName != null ? Charset.forName(charsetName) : defaultValue;
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }

    @Override
    public String toString() {
        return text;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ContentType && ((ContentType) other).text.equals(text);
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }
}
