package unnamed;

import java.lang.reflect.Array;
import java.util.Iterator;
import java.util.Map;

/**
 * Writes values as compact JSON text for log messages (see Wrapper2). Nulls, booleans, numbers,
 * strings, maps, iterables and arrays are written directly; other values go through the first
 * converter registered for their class, else as their string form.
 */
public final class JsonBuilder {
    public final StringBuilder out = new StringBuilder();

    public JsonBuilder append(Object value) {
        int start = out.length();
        try {
            writeValue(value);
        } catch (Exception e) {
            out.setLength(start);
            writeString(String.valueOf(value));
        }
        return this;
    }

    public void writeValue(Object value) throws Exception {
        if (value == null) {
            writeNull();
        } else if (value instanceof Boolean) {
            writeBoolean((Boolean) value);
        } else if (value instanceof Number) {
            writeNumber((Number) value);
        } else if (value instanceof CharSequence || value instanceof Character) {
            writeString(value.toString());
        } else if (value instanceof Map) {
            writeEntries(((Map<?, ?>) value).entrySet().iterator());
        } else if (value instanceof Iterable) {
            writeArray((Iterable<?>) value);
        } else if (value.getClass().isArray()) {
            out.append('[');
            for (int i = 0; i < Array.getLength(value); i++) {
                if (i > 0) out.append(',');
                writeValue(Array.get(value, i));
            }
            out.append(']');
        } else {
            for (ConverterEntry entry : Wrapper2.Registry.converters) {
                if (entry.type.isInstance(value)) {
                    entry.converter.accept(this, value);
                    return;
                }
            }
            writeString(value.toString());
        }
    }

    public void writeEntries(Iterator<? extends Map.Entry<?, ?>> entries) throws Exception {
        out.append('{');
        boolean first = true;
        while (entries.hasNext()) {
            Map.Entry<?, ?> entry = entries.next();
            if (!first) out.append(',');
            first = false;
            writeString(String.valueOf(entry.getKey()));
            out.append(':');
            writeValue(entry.getValue());
        }
        out.append('}');
    }

    public void writeArray(Iterable<?> values) throws Exception {
        out.append('[');
        boolean first = true;
        for (Object value : values) {
            if (!first) out.append(',');
            first = false;
            writeValue(value);
        }
        out.append(']');
    }

    public void writeBoolean(boolean value) {
        out.append(value);
    }

    public void writeNumber(Number value) {
        out.append(value);
    }

    public void writeNull() {
        out.append("null");
    }

    public void writeString(String value) {
        out.append('"');
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '"': out.append("\\\""); break;
                case '\\': out.append("\\\\"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\t': out.append("\\t"); break;
                default:
                    if (c < 0x20) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
            }
        }
        out.append('"');
    }

    @Override
    public String toString() {
        return out.toString();
    }
}
