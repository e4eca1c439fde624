package unnamed;

import java.io.IOException;

/**
 * Pretty printing of JSON output: an indenter writes what comes before a value at a nesting level.
 */
public class JsonPrettyPrinter {
    public abstract static class BaseIndenter {
        public abstract void writeIndentation(JsonGenerator g, int level) throws IOException;

        /** True when this indenter keeps everything on one line. */
        public abstract boolean isInline();
    }
}
