/*
 * Immutable value that pairs a message type with its payload, compared by type identity and
 * payload equality.
 */
package unnamed;
import kotlin.jvm.internal.Intrinsics;

public final class WriteQueueMessage2 {

    public final MessageType type;
    public final Object data;

    /**
     * The type is checked to be non-null at once. The data may be null and is held as Object,
     * though this constructor only accepts a MessageEnvelope.
     */
    public WriteQueueMessage2(MessageType type, MessageEnvelope data) {
        Intrinsics.checkNotNullParameter(type, "type");
        this.type = type;
        this.data = data;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WriteQueueMessage2)) {
            return false;
        }
        WriteQueueMessage2 that = (WriteQueueMessage2)other;
        return type == that.type && Intrinsics.areEqual(data, that.data);
    }

    @Override
    public final int hashCode() {
        // Null data adds 0, which keeps the hash consistent with equals treating two null payloads
        // as equal.
        return type.hashCode() * 31 + (data == null ? 0 : data.hashCode());
    }

    @Override
    public final String toString() {
        return "WriteQueueMessage(type=" + type + ", data=" + data + ')';
    }
}
