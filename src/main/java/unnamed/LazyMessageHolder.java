/*
 * Holds a protobuf message either as raw bytes or as a parsed value, parsing on first demand with
 * double-checked locking on the volatile value; swapValue replaces the value outright and discards
 * the bytes.
 */
package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.MessageLite;
import java.io.IOException;

public class LazyMessageHolder {
     public volatile MessageLite value;
     public ByteString parser;
     public ExtensionRegistryLite extensionRegistry;
     public volatile boolean parsed;

    public void parseIfNeeded(MessageLite defaultInstance) {
        if (value != null) {
            return;
        }
        // The second check inside the lock stops two threads that both saw null from parsing
        // twice.
        synchronized (this) {
            if (value != null) {
                return;
            }
            try {
                if (parser != null) {
                    value = (MessageLite) defaultInstance.getParserForType().parseFrom(parser, extensionRegistry);
                } else {
                    value = defaultInstance;
                }
            } catch (IOException e) {
                // the value stays unset when the bytes cannot be parsed
            }
        }
    }

    public int getSerializedSize() {
        if (parsed || value != null) {
            return value.getSerializedSize();
        } else {
            // Before parsing, the size is the byte length, or 0 when neither bytes nor a value are
            // present.
            return parser == null ? 0 : parser.size();
        }
    }

     public MessageLite getValue(MessageLite defaultInstance) {
        parseIfNeeded(defaultInstance);
        return value;
    }

     public MessageLite swapValue(MessageLite defaultInstance) {
        MessageLite origin = value;
        value = defaultInstance;
        parser = null;
        parsed = true;

        return origin;
    }
}
