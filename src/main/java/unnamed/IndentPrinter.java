package unnamed;

import java.io.IOException;

/**
 * Indent printer that writes the given line feed followed by the indent
 * text repeated once per level.
 *
 * @see JsonPrettyPrinter.BaseIndenter
 */
public class IndentPrinter extends JsonPrettyPrinter.BaseIndenter {
    /**
     * System line separator as a string.
     */
    public static final String LINE_SEPARATOR;

    static {
        // Keeps "\n" if reading the property throws, for example when a security manager denies
        // access.
        String lineSep = "\n";
        try {
            lineSep = System.getProperty("line.separator");
        } catch (Throwable t) {
            // keep the default line feed
        }
        LINE_SEPARATOR = lineSep;
    }

    public static final IndentPrinter DEFAULT_INDENT
            = new IndentPrinter("  ", LINE_SEPARATOR);

    public final int indentLength;
    public final char[] indentChars;
    public final String newLine;

    public IndentPrinter(String indent, String newLine) {
        indentLength = indent.length();
        // The indent is prefilled 16 times so most levels need a single write. For example, "  "
        // gives a 32-char buffer that covers 16 levels.
        indentChars = new char[indent.length() * 16];
        int offset = 0;
        for (int i = 0; i < 16; ++i) {
            indent.getChars(0, indent.length(), indentChars, offset);
            offset += indent.length();
        }
        this.newLine = newLine;
    }

    @Override
    public void writeIndentation(JsonGenerator g, int level) throws IOException {
        // The line break is written even at level 0.
        g.K(newLine);
        if (level > 0) {
            // From here on, level counts chars: level 3 with a two-char indent writes 6 chars.
            level *= indentLength;
            // write the prefilled buffer in chunks until the remainder fits
            while (level > indentChars.length) {
                g.L(indentChars, 0, indentChars.length);
                level -= indentChars.length;
            }
            g.L(indentChars, 0, level);
        }
    }

    @Override
    public boolean isInline() {
        return false;
    }
}
