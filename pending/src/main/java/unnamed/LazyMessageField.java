package unnamed;

/**
 * Holds a message as unparsed bytes, as a parsed value, or both, and parses on first access.
 */
public class LazyMessageField {
    public static final ExtensionRegistryLite2 EMPTY_REGISTRY = ExtensionRegistryLite2.getInstance();
    public ByteString2 delayedInput;
    public ExtensionRegistryLite2 extensionRegistry;
    public volatile Message2 value;
    public volatile ByteString2 valueBytes;

    /**
     * Double-checked under the lock; value is volatile so other threads see the result. A parse
     * failure falls back to the default instance with empty bytes.
     */
    public void ensureValue(Message2 defaultInstance) {
        if (this.value == null) {
            synchronized(this) {
                if (this.value == null) {
                    try {
                        if (this.delayedInput != null) {
                            this.value = (Message2)defaultInstance.getParserForType().parseFrom(this.delayedInput, this.extensionRegistry);
                            // Keeps the original bytes so serializing does not encode again.
                            this.valueBytes = this.delayedInput;
                        } else {
                            this.value = defaultInstance;
                            this.valueBytes = ByteString2.EMPTY;
                        }
                    } catch (InvalidProtocolBuffer e) {
                        this.value = defaultInstance;
                        this.valueBytes = ByteString2.EMPTY;
                    }
                }
            }
        }

    }

    /**
     * Uses cached or raw bytes when present; 0 when nothing is set.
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

    public Message2 getValue3(Message2 defaultInstance) {
        this.ensureValue(defaultInstance);
        return this.value;
    }

    /**
     * Both byte fields are cleared so bytes of the old value are not returned for the new one.
     */
    public Message2 setValue3(Message2 writeValue) {
        Message2 oldValue = this.value;
        this.delayedInput = null;
        this.valueBytes = null;
        this.value = writeValue;
        return oldValue;
    }

    public ByteString2 toByteString() {
        if (this.valueBytes != null) {
            return this.valueBytes;
        } else if (this.delayedInput != null) {
            return this.delayedInput;
        } else {
            synchronized(this) {
                // Checked again under the lock in case another thread filled it.
                if (this.valueBytes != null) {
                    return this.valueBytes;
                } else {
                    if (this.value == null) {
                        this.valueBytes = ByteString2.EMPTY;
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
            MessageLiteOrBuilder2 value1 = this.value;
            MessageLiteOrBuilder2 value2 = other.value;
            // Neither side parsed: compares the bytes.
            if (value1 == null && value2 == null) {
                return this.toByteString().equals(other.toByteString());
            } else {
                // If only one side is parsed, the other is parsed using that side's default
                // instance.
                return value1 != null && value2 != null ? value1.equals(value2) : (value1 != null ? value1.equals(other.getValue3(value1.getDefaultInstanceForType())) : this.getValue3(value2.getDefaultInstanceForType()).equals(value2));
            }
        }
    }

    @Override
    public int hashCode() {
        // Constant, because equals may compare bytes or parsed values, which have no common hash.
        return 1;
    }
}
