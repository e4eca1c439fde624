/*
 * Reads, writes, sizes, compares, hashes and merges messages in the MessageSet wire format, whose
 * only content is extensions and unknown fields. Writing walks the extension set and emits each
 * entry as a message set item keyed by its number, then writes the unknown fields in the same item
 * form; getSerializedSize adds up the matching message-set sizes. Parsing runs parseFromReader,
 * which takes the unknown-field builder and the mutable extension set from the message and calls
 * parseField once per field until the reader reports the end. It stores the builder back in a
 * finally block. hasExtensions is fixed at construction and gates extension work in equals,
 * hashCode, mergeFrom and getSerializedSize, but not in writeTo or isInitialized.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

/**
 * A {@link Schema} for messages in the MessageSet wire format, whose extensions are written as
 * message set items.
 */
public final class GeneratedMessageSchema<T> implements Schema<T> {
    public final UnknownFieldSchema<?, ?> unknownFieldSchema;
    public final boolean hasExtensions;
    public final ExtensionSchema<?> extensionSchema;
    public final MessageLite messageInfo;

    public GeneratedMessageSchema(
            UnknownFieldSchema<?, ?> unknownFieldSchema,
            ExtensionSchema<?> extensionSchema,
            MessageLite messageInfo) {
        this.unknownFieldSchema = unknownFieldSchema;
        // Computed once from the prototype message; when false, equality, hashing, merging and
        // sizing ignore extensions entirely.
        this.hasExtensions = extensionSchema.hasExtensions(messageInfo);
        this.extensionSchema = extensionSchema;
        this.messageInfo = messageInfo;
    }

    /**
     * Creates a new schema for the given {@link MessageLite}.
     */
    public static <T> GeneratedMessageSchema<T> create(
            UnknownFieldSchema<?, ?> unknownFieldSchema,
            ExtensionSchema<?> extensionSchema,
            MessageLite messageInfo) {
        return new GeneratedMessageSchema<T>(unknownFieldSchema, extensionSchema, messageInfo);
    }

    @Override
    public void writeTo(T message, Writer writer) throws IOException {
        FieldSet<?> extensions = extensionSchema.getExtensions(message);
        Iterator<?> iterator = extensions.iterator();
        while (iterator.hasNext()) {
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iterator.next();
            FieldSet.FieldDescriptorLite<?> extension = (FieldSet.FieldDescriptorLite<?>) entry.getKey();
            // The check runs per entry, so an invalid extension later in the set throws after
            // earlier items are already in the writer.
            if (extension.getLiteJavaType() != WireFormat.JavaType.MESSAGE
                    || extension.isRepeated()
                    || extension.isPacked()) {
                // Do not allow non-standard encoding for MessageSet.
                throw new IllegalStateException("Found invalid MessageSet item.");
            }

            // Lazily parsed entries are written from their serialized bytes through toByteString
            // rather than through getValue.
            if (entry instanceof LazyField.LazyEntry) {
                writer.writeMessageSetItem(extension.getNumber(), ((LazyField.LazyEntry) entry).getField().toByteString());
            } else {
                writer.writeMessageSetItem(extension.getNumber(), entry.getValue());
            }
        }
        // Unknown fields come after all extensions and are also written as message set items, not
        // as ordinary fields.
        writeUnknownFields(unknownFieldSchema, message, writer);
    }


    @Override
    public boolean equals(T message, T other) {
        // Unknown fields are compared first, so a mismatch returns false without fetching either
        // extension set.
        if (!unknownFieldSchema.getFromMessage(message).equals(unknownFieldSchema.getFromMessage(other))) {
            return false;
        }
        if (hasExtensions) {
            FieldSet<?> messageExtensions = extensionSchema.getExtensions(message);
            FieldSet<?> otherExtensions = extensionSchema.getExtensions(other);
            return messageExtensions.equals(otherExtensions);
        }
        return true;
    }

    @Override
    public int hashCode(T message) {
        int hashCode = unknownFieldSchema.getFromMessage(message).hashCode();
        if (hasExtensions) {
            FieldSet<?> extensions = extensionSchema.getExtensions(message);
            // Mixes the two hashes with the multiplier 53: an unknown-field hash of 2 and an
            // extension hash of 5 give 2*53+5 = 111. Without extensions the result is just the
            // unknown-field hash.
            hashCode = (hashCode * 53) + extensions.hashCode();
        }
        return hashCode;
    }

    @Override
    public void mergeFrom(T message, T other) {
        // Unknown fields from other are merged into message first; extensions are merged only when
        // hasExtensions is true.
        SchemaUtil.mergeUnknownFields(unknownFieldSchema, message, other);
        if (hasExtensions) {
            SchemaUtil.mergeExtensions(extensionSchema, message, other);
        }
    }

    @Override
    public final boolean isInitialized(T message) {
        // Unknown fields play no part here: the result is the extension set's own check, and it is
        // consulted even when hasExtensions is false.
        return extensionSchema.getExtensions(message).isInitialized();
    }

    @Override
    public T newInstance() {
        // buildPartial returns the empty instance without requiring initialization, and the result
        // is cast unchecked to T.
        return (T) messageInfo.newBuilderForType().buildPartial();
    }

    @Override
    public void makeImmutable(T message) {
        // Both the unknown-field store and the extensions of the message are frozen.
        unknownFieldSchema.makeImmutable(message);
        extensionSchema.makeImmutable(message);
    }

    public final <UT, UB> void writeUnknownFields(UnknownFieldSchema<UT, UB> unknownFieldSchema, T message,
                                                  Writer writer) throws IOException {
        // The generic helper binds the wildcard UnknownFieldSchema to concrete type parameters, so
        // getFromMessage's result can be passed back to the same schema.
        unknownFieldSchema.writeAsMessageSetTo(unknownFieldSchema.getFromMessage(message), writer);
    }

    @Override
    public int getSerializedSize(T message) {
        // Both parts are measured in message-set item form; the extension part is added only when
        // hasExtensions is true.
        int size = getUnknownFieldsSerializedSize(unknownFieldSchema, message);

        if (hasExtensions) {
            FieldSet<?> extensions = extensionSchema.getExtensions(message);
            size += extensions.getMessageSetSerializedSize();
        }

        return size;
    }

    private <UT, UB> int getUnknownFieldsSerializedSize(
            UnknownFieldSchema<UT, UB> schema, T message) {
        UT unknowns = schema.getFromMessage(message);
        return schema.getSerializedSizeAsMessageSet(unknowns);
    }

    public final <UT, UB, ET extends FieldSet.FieldDescriptorLite<ET>> boolean parseField(
            Reader reader,
            ExtensionRegistryLite extensionRegistry,
            ExtensionSchema<ET> extensionSchema,
            FieldSet<ET> extensions,
            UnknownFieldSchema<UT, UB> unknownFieldSchema,
            UB unknownFields)
            throws IOException {
        // Returns true to keep parsing and false to stop; tags other than the start of a message
        // set item are handled first.
        int startPos = reader.getTag();
        // Outside an item group, a length-delimited field (wire type 2) is looked up as an
        // extension numbered by its field number. A registered one is parsed into extensions, an
        // unregistered one goes to the unknown-field builder, and any other wire type is skipped.
        if (startPos != WireFormat.MESSAGE_SET_ITEM_TAG) {
            int tag = WireFormat.getTagWireType(startPos);
            if (tag == 2) {
                int number = WireFormat.getTagFieldNumber(startPos);
                Object extension = extensionSchema.findExtensionByNumber(extensionRegistry, messageInfo, number);
                if (extension == null) {
                    // The result of mergeOneFieldFrom decides whether parsing continues.
                    return unknownFieldSchema.mergeOneFieldFrom(unknownFields, reader);
                }
                extensionSchema.parseMessageSetItem(reader, extension, extensionRegistry, extensions);
                return true;
            } else {
                // Not length-delimited.
                return reader.skipField();
            }
        }

        // A message set item: read the type id and the message bytes until the end tag.
        Object extension = null;
        // typeId stays 0 if the item has no type id field. rawBytes holds the message when no
        // registered extension is known at the time the message arrives.
        int typeId = 0;
        ByteString rawBytes = null;
        // Loops until the reader reports end of input (Integer.MAX_VALUE), or until skipField
        // returns false at the group's end.
        while (reader.getFieldNumber() != Integer.MAX_VALUE) {
            int tag = reader.getTag();
            if (tag == WireFormat.MESSAGE_SET_TYPE_ID_TAG) {
                typeId = reader.readUInt32();
                extension = extensionSchema.findExtensionByNumber(extensionRegistry, messageInfo, typeId);
            } else if (tag == WireFormat.MESSAGE_SET_MESSAGE_TAG) {
                // If a registered type id came first, the message is parsed straight into the
                // extension; otherwise its bytes are held for after the loop.
                if (extension != null) {
                    extensionSchema.parseMessageSetItem(reader, extension, extensionRegistry, extensions);
                } else {
                    rawBytes = reader.readBytes();
                }
            } else {
                if (!reader.skipField()) {
                    break; // Reached end of group
                }
            }
        }

        // The item must close with its end-group tag; leaving the loop on end of input, for
        // example, fails here.
        if (reader.getTag() != WireFormat.MESSAGE_SET_ITEM_END_TAG) {
            throw InvalidProtocolBufferException.invalidEndTag();
        }

        // Deferred bytes are parsed once the type id is known. If no extension is registered for
        // typeId, they are kept as an unknown length-delimited field numbered typeId: type id 7
        // unregistered with message bytes B gives unknown field 7 holding B.
        if (rawBytes != null) {
            if (extension != null) {
                extensionSchema.parseMessageSetItem(rawBytes, extension, extensionRegistry, extensions);
            } else {
                unknownFieldSchema.addLengthDelimited(unknownFields, typeId, rawBytes);
            }
        }
        return true;
    }

    private <UT, UB, ET extends FieldSet.FieldDescriptorLite<ET>> void parseFromReader(
            UnknownFieldSchema<UT, UB> unknownFieldSchema,
            ExtensionSchema<ET> extensionSchema,
            T message,
            Reader reader,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        // Unknown fields build up in a builder taken from the message, so it must be stored back;
        // the finally block does this on return and on an exception.
        UB unknownFields = unknownFieldSchema.getBuilderFromMessage(message);
        FieldSet<ET> extensions = extensionSchema.getMutableExtensions(message);
        try {
            while (true) {
                final int number = reader.getFieldNumber();
                if (number == Integer.MAX_VALUE) {
                    return;
                }
                // A false result from parseField ends parsing early, and the fields read so far
                // are kept.
                if (!parseField(
                        reader,
                        extensionRegistry,
                        extensionSchema,
                        extensions,
                        unknownFieldSchema,
                        unknownFields)) {
                    return;
                }
            }
        } finally {
            unknownFieldSchema.setBuilderToMessage(message, unknownFields);
        }
    }

    @Override
    public void mergeFrom(T message, Reader reader, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        // The instance fields are passed as arguments so that parseFromReader can bind their
        // wildcard types to concrete ones.
        parseFromReader(unknownFieldSchema, extensionSchema, message, reader, extensionRegistry);
    }

}
