/*
 * Collects key and value pairs in insertion order and renders them as text, one entry per line,
 * with multi-line values indented beneath their key.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public class KeyValueBuilder {

    public final LinkedHashMap<String, Object> entries;

    public final void appendEntry(StringBuilder builder, String key, Object entry) {
        builder.append(key);

        if (entry == null) {
            builder.append("=null");

        } else {
            String value = entry.toString();

            // Single-line values render as key=value, and multi-line ones as key: followed by each
            // non-empty line indented four spaces, so "a" with "x\n\ny" gives "a:\n    x\n
            // y\n".
            if (value.indexOf('\n') < 0) {
                builder.append("=");
                builder.append(value);

            } else {
                builder.append(":");

                for (String line: value.split("\n")) {
                    if (line.length() > 0) {
                        builder.append("\n");
                        builder.append("    ");
                        builder.append(line);
                    }
                }
            }
        }

        builder.append("\n");
    }

    public KeyValueBuilder() {
        this.entries = new LinkedHashMap<>();
    }

    public KeyValueBuilder put(String key, Object entry) {
        // Putting an existing key replaces its value but keeps its original position.
        this.entries.put(key, entry);

        return this;
    }

    public int size() {
        return entries.size();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        for (Map.Entry<String, Object> item: entries.entrySet()) {
            appendEntry(builder, item.getKey(), item.getValue());
        }

        return builder.toString();
    }

}
