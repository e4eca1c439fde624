/*
 * Holds a protobuf message field that can stay in serialized form until it is first read.
 * ensureValue parses the bytes in delayedInput on demand. The serialized form is cached in
 * valueBytes, so size and byte output avoid serializing again, and setValue3 replaces both forms
 * with a parsed message.
 */
package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public class LazyMessageField {
    public static final ExtensionRegistryLite EMPTY_REGISTRY = ExtensionRegistryLite.getEmptyRegistry();
    public ByteString delayedInput;
    public ExtensionRegistryLite extensionRegistry;
    public volatile MessageLite value;
    public volatile ByteString valueBytes;

    /**
     * Double-checked locking on the volatile value, so only the first reader parses, and does so
     * under the lock. Bytes that fail to parse are replaced by the default instance and empty
     * bytes instead of raising an error.
     */
    public void ensureValue(MessageLite defaultInstance) {
        if (this.value == null) {
            synchronized(this) {
                if (this.value == null) {
                    try {
                        if (this.delayedInput != null) {
                            this.value = (MessageLite)defaultInstance.getParserForType().parseFrom(this.delayedInput, this.extensionRegistry);
                            this.valueBytes = this.delayedInput;
                        } else {
                            this.value = defaultInstance;
                            this.valueBytes = ByteString.EMPTY;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        this.value = defaultInstance;
                        this.valueBytes = ByteString.EMPTY;
                    }
                }
            }
        }

    }

    /**
     * Prefers cached bytes, then unparsed input, then serializing the message; a field with none
     * of these has size 0.
     */
    public int getSerializedSize() {
        if (this.valueBytes != null) {
            return this.valueBytes.size();
        } else if (this.delayedInput != null) {
            return this.delayedInput.size();
        } else {
            return this.value != null ? this.value.getSerializedSize() : 0;
        }
    }

    public MessageLite getValue3(MessageLite defaultInstance) {
        this.ensureValue(defaultInstance);
        return this.value;
    }

    /**
     * Returns the previous parsed message, which is null if the field was never read or set.
     */
    public MessageLite setValue3(MessageLite writeValue) {
        MessageLite oldValue = this.value;
        this.delayedInput = null;
        this.valueBytes = null;
        this.value = writeValue;
        return oldValue;
    }

    /**
     * Serializes the message at most once under the lock and caches the result; with no value at
     * all, the empty ByteString is cached.
     */
    public ByteString toByteString() {
        if (this.valueBytes != null) {
            return this.valueBytes;
        } else if (this.delayedInput != null) {
            return this.delayedInput;
        } else {
            synchronized(this) {
                if (this.valueBytes != null) {
                    return this.valueBytes;
                } else {
                    if (this.value == null) {
                        this.valueBytes = ByteString.EMPTY;
                    } else {
                        this.valueBytes = this.value.toByteString();
                    }

                    return this.valueBytes;
                }
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof LazyMessageField)) {
            return false;
        } else {
            LazyMessageField other = (LazyMessageField)obj;
            MessageLiteOrBuilder value1 = this.value;
            MessageLiteOrBuilder value2 = other.value;
            // Two unparsed fields compare by their bytes and two parsed ones by message equality.
            // When only one is parsed, the other is parsed using that message's default instance,
            // so messages of the same type are compared.
            if (value1 == null && value2 == null) {
                return this.toByteString().equals(other.toByteString());
            } else {
                return value1 != null && value2 != null ? value1.equals(value2) : (value1 != null ? value1.equals(other.getValue3(value1.getDefaultInstanceForType())) : this.getValue3(value2.getDefaultInstanceForType()).equals(value2));
            }
        }
    }

    @Override
    public int hashCode() {
        // A constant hash gives equal fields equal hashes, whichever form each one is held in.
        return 1;
    }
}
