/*
 * Protocol-buffer lite message on Kotlin's bundled protobuf runtime, with three optional
 * submessage fields (numbers 1 to 3), a repeated class field (4) and extensions. Parsing runs
 * through PARSER into the stream constructor, which fills the fields directly and keeps
 * unrecognised bytes in unknownFields. Builder gathers fields with merge semantics, and
 * buildPartial hands them to a new message through the static setters. A bit in bitField0 tracks
 * the presence of each optional field, and bit 0x8 marks, during parsing or building, that the
 * item list is privately owned and mutable. Sizes and initialisation results are cached on the
 * message.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.protobuf.AbstractMessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.AbstractParser;
import kotlin.reflect.jvm.internal.impl.protobuf.ByteString;
import kotlin.reflect.jvm.internal.impl.protobuf.CodedInputStream;
import kotlin.reflect.jvm.internal.impl.protobuf.CodedOutputStream;
import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite;
import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;
import kotlin.reflect.jvm.internal.impl.protobuf.Parser;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DocumentMessage extends GeneratedMessageLite.ExtendableMessage<DocumentMessage> implements GeneratedMessageLite.ExtendableMessageOrBuilder<DocumentMessage> {
    /**
     * Every parse entry point, including Builder.mergeFrom and parseFrom, reaches the stream
     * constructor through this parser.
     */
    public static Parser<DocumentMessage> PARSER = new AbstractParser<DocumentMessage>() {
        @Override
        public DocumentMessage parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new DocumentMessage(input, extensionRegistry);
        }
    };
    /**
     * Built without parsing, so its fields stay null until the static block further down calls
     * initFields. Static initialisers run in order, so that block runs after this field is
     * assigned.
     */
    public static final DocumentMessage DEFAULT_INSTANCE = new DocumentMessage(true);
    /**
     * Bytes of fields this message does not recognise, kept so that writeTo can emit them again
     * after the known fields.
     */
    public final ByteString unknownFields;

    public DocumentMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        // Defaults must be set before the loop, because a field whose tag never appears is left
        // untouched.
        initFields();
        ByteString.Output unknownFields = ByteString.newOutput();
        // Skipped unknown fields are copied into this buffer. The finally block turns it into
        // unknownFields even when parsing fails.
        final CodedOutputStream output = CodedOutputStream.newInstance(unknownFields, 1);
        boolean done = false;
        // Local ownership bit for the item list, set once a fresh ArrayList has replaced the
        // shared empty list, so that the finally block knows to wrap it.
        int mutable_bitField0 = 0;
        try {
            while (!done) {
                // A tag is the field number shifted left by three, combined with the wire type,
                // and 0 means end of input. For example, 10 is (1 << 3) | 2, a length-delimited
                // field 1; likewise 18, 26 and 34 are fields 2, 3 and 4.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default:
                        // A false return stops the loop just as end of input does.
                        if (!parseUnknownField(input, output, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    case 10:
                        StringListMessage.Builder subBuilder = null;
                        // When a singular message field appears again, the new value is merged
                        // into the earlier one instead of replacing it, as protobuf merge rules
                        // require.
                        if (((bitField0 & 0x1) == 0x1)) {
                            subBuilder = headerData.toBuilder();
                        }
                        headerData = input.readMessage(StringListMessage.parser, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(headerData);
                            headerData = subBuilder.buildPartial();
                        }
                        bitField0 |= 0x1;
                        break;
                    case 18:
                        ProtoBuf.QualifiedNameTable.Builder subBuilder2 = null;
                        if (((bitField0 & 0x2) == 0x2)) {
                            subBuilder2 = infoData.toBuilder();
                        }
                        infoData = input.readMessage(ProtoBuf.QualifiedNameTable.PARSER, extensionRegistry);
                        if (subBuilder2 != null) {
                            subBuilder2.mergeFrom(infoData);
                            infoData = subBuilder2.buildPartial();
                        }
                        bitField0 |= 0x2;
                        break;
                    case 26:
                        ProtoBuf.Package.Builder subBuilder3 = null;
                        if (((bitField0 & 0x4) == 0x4)) {
                            subBuilder3 = extraData.toBuilder();
                        }
                        extraData = input.readMessage(ProtoBuf.Package.PARSER, extensionRegistry);
                        if (subBuilder3 != null) {
                            subBuilder3.mergeFrom(extraData);
                            extraData = subBuilder3.buildPartial();
                        }
                        bitField0 |= 0x4;
                        break;
                    case 34:
                        if (((mutable_bitField0 & 0x8) != 0x8)) {
                            // The first item allocates a new list; the local bit then keeps later
                            // items appending to that same list.
                            items = new ArrayList<ProtoBuf.Class>();
                            mutable_bitField0 |= 0x8;
                        }
                        items.add(input.readMessage(ProtoBuf.Class.PARSER, extensionRegistry));
                        break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partly filled message is attached so that callers such as Builder.mergeFrom can
            // still merge whatever was read.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Other I/O failures are converted to the protobuf exception type, keeping the
            // constructor's declared exception narrow.
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure alike, so the list exposed afterwards is the
            // unmodifiable wrapper, not the ArrayList that parsing filled.
            if (((mutable_bitField0 & 0x8) == 0x8)) {
                items = Collections.unmodifiableList(items);
            }
            try {
                // A flush failure is ignored; the inner finally still assigns the final
                // unknownFields field on every path.
                output.flush();
            } catch (IOException e) {
            } finally {
                this.unknownFields = unknownFields.toByteString();
            }
            makeExtensionsImmutable();
        }
    }

    /**
     * Presence bits: 0x1 for headerData, 0x2 for infoData and 0x4 for extraData. The item list has
     * no presence bit on the message.
     */
    public int bitField0;
    public StringListMessage headerData;
    public ProtoBuf.QualifiedNameTable infoData;
    public ProtoBuf.Package extraData;
    public List<ProtoBuf.Class> items;

    /**
     * Extensions and unknown fields come from the builder; buildPartial then assigns the remaining
     * fields through the static setters.
     */
    public DocumentMessage(GeneratedMessageLite.ExtendableBuilder<DocumentMessage, ?> builder) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    /**
     * -1 means not checked yet, 0 means known to fail and 1 means known to pass.
     */
    public byte memoizedIsInitialized = -1;
    /**
     * -1 until getSerializedSize first computes the size; after that, the stored value is returned
     * without recomputing.
     */
    public int memoizedSerializedSize = -1;

    /**
     * Used only for DEFAULT_INSTANCE and skips the field defaults, which the static block supplies
     * later.
     */
    public DocumentMessage(boolean noInit) {
        unknownFields = ByteString.EMPTY;
    }

    private void initFields() {
        headerData = StringListMessage.getDefaultInstance();
        infoData = ProtoBuf.QualifiedNameTable.getDefaultInstance();
        extraData = ProtoBuf.Package.getDefaultInstance();
        items = Collections.emptyList();
    }

    @Override
    public final boolean isInitialized() {
        // Checks infoData and extraData only when present, then every item, then the extensions;
        // headerData is not examined. The first failing check caches 0, and passing all of them
        // caches 1.
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;
        if (hasInfoData()) {
            if (!getInfoData().isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        if (hasExtraData()) {
            if (!getExtraData().isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        // An empty item list passes this step.
        for (int i = 0; i < getItemCount(); i++) {
            if (!getItem(i).isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        if (!extensionsAreInitialized()) {
            memoizedIsInitialized = 0;
            return false;
        }
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public DocumentMessage getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    public static DocumentMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Presence comes from bitField0, not from comparing against the default instance.
     */
    public boolean hasHeaderData() {
        return ((bitField0 & 0x1) == 0x1);
    }

    /**
     * Returns the default instance when the field was not set.
     */
    public StringListMessage getHeaderData() {
        return headerData;
    }

    public boolean hasInfoData() {
        return ((bitField0 & 0x2) == 0x2);
    }

    public ProtoBuf.QualifiedNameTable getInfoData() {
        return infoData;
    }

    public boolean hasExtraData() {
        return ((bitField0 & 0x4) == 0x4);
    }

    public ProtoBuf.Package getExtraData() {
        return extraData;
    }

    /**
     * Returns the stored list itself, without copying.
     */
    public List<ProtoBuf.Class> getItemList() {
        return items;
    }

    public int getItemCount() {
        return items.size();
    }

    public ProtoBuf.Class getItem(int index) {
        return items.get(index);
    }

    public static Builder newBuilder() {
        return Builder.newInstance();
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    public static Builder newBuilder(DocumentMessage prototype) {
        // A new builder pre-filled by merging the prototype, which is how toBuilder gives an
        // editable copy.
        return newBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
        return newBuilder(this);
    }

    /**
     * Mutable counterpart of the message, holding the same fields, with bit 0x8 marking that the
     * builder owns a mutable copy of items.
     */
    public static final class Builder extends GeneratedMessageLite.ExtendableBuilder<DocumentMessage, Builder> implements GeneratedMessageLite.ExtendableMessageOrBuilder<DocumentMessage> {
        public static Builder newInstance() {
            return create();
        }

        public Builder() {
            maybeForceBuilderInitialization();
        }

        public static Builder create() {
            return new Builder();
        }

        @Override
        public DocumentMessage getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * The same checks as the message's: present submessages, every item and the extensions.
         */
        @Override
        public final boolean isInitialized() {
            if ((bitField0 & 0x2) == 0x2 && !infoData.isInitialized()) {
                return false;
            }
            if ((bitField0 & 0x4) == 0x4 && !extraData.isInitialized()) {
                return false;
            }
            for (ProtoBuf.Class item : items) {
                if (!item.isInitialized()) {
                    return false;
                }
            }
            return extensionsAreInitialized();
        }

        private void maybeForceBuilderInitialization() {
        }

        public int bitField0;
        public StringListMessage headerData = StringListMessage.getDefaultInstance();
        public ProtoBuf.QualifiedNameTable infoData = ProtoBuf.QualifiedNameTable.getDefaultInstance();
        public ProtoBuf.Package extraData = ProtoBuf.Package.getDefaultInstance();
        public List<ProtoBuf.Class> items = Collections.emptyList();

        @Override
        public Builder clone() {
            // Copies through buildPartial and merge. buildPartial freezes this builder's list, so
            // whichever builder edits items next copies the list first, and neither can change
            // what the other sees.
            Builder builder = create();
            builder.mergeFrom(buildPartial());
            return builder;
        }

        @Override
        public DocumentMessage build() {
            // Unlike buildPartial, this rejects a result that fails isInitialized.
            DocumentMessage result = buildPartial();
            if (!result.isInitialized()) {
                throw AbstractMessageLite.Builder.newUninitializedMessageException(result);
            }
            return result;
        }

        public DocumentMessage buildPartial() {
            DocumentMessage result = new DocumentMessage(this);
            // Copies presence bits one at a time into a fresh int, so the builder's 0x8 ownership
            // bit never reaches the message.
            int from_bitField0 = bitField0;
            int to_bitField0 = 0;
            if (((from_bitField0 & 0x1) == 0x1)) {
                to_bitField0 |= 0x1;
            }
            setHeaderData(result, this.headerData);
            if (((from_bitField0 & 0x2) == 0x2)) {
                to_bitField0 |= 0x2;
            }
            setInfoData(result, this.infoData);
            if (((from_bitField0 & 0x4) == 0x4)) {
                to_bitField0 |= 0x4;
            }
            setExtraData(result, this.extraData);
            // Freezing the list and clearing 0x8 hands the list over to the message. A later edit
            // through ensureItemsIsMutable then copies it instead of changing the built message.
            if (((bitField0 & 0x8) == 0x8)) {
                items = Collections.unmodifiableList(items);
                bitField0 = (bitField0 & ~0x8);
            }
            setItems(result, items);
            setBitField0(result, to_bitField0);
            return result;
        }

        @Override
        public Builder mergeFrom(DocumentMessage other) {
            // Merging the default instance is a no-op, detected by identity.
            if (other == DocumentMessage.getDefaultInstance()) return this;
            if (other.hasHeaderData()) {
                mergeHeaderData(other.getHeaderData());
            }
            if (other.hasInfoData()) {
                mergeInfoData(other.getInfoData());
            }
            if (other.hasExtraData()) {
                mergeExtraData(other.getExtraData());
            }
            // A builder with no items shares the other message's list and clears 0x8, deferring
            // any copy; otherwise it appends, copying first if needed. For example, a builder
            // holding [a] merged with [b, c] ends with [a, b, c].
            if (!getItems(other).isEmpty()) {
                if (items.isEmpty()) {
                    items = getItems(other);
                    bitField0 = (bitField0 & ~0x8);
                } else {
                    ensureItemsIsMutable();
                    items.addAll(getItems(other));
                }
            }
            mergeExtensionFields(other);
            // The other message's unknown bytes are appended after the builder's own.
            setUnknownFields(getUnknownFields().concat(DocumentMessage.getUnknownFields(other)));
            return this;
        }

        @Override
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            DocumentMessage parsedMessage = null;
            try {
                // On failure, the partly parsed message is still merged in the finally block
                // before the exception propagates, so the builder keeps whatever was read.
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (DocumentMessage) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        public Builder mergeHeaderData(StringListMessage value) {
            // Merges field by field only when a non-default value is already present; otherwise
            // the incoming value is taken as it is. In both cases the field becomes present.
            if (((bitField0 & 0x1) == 0x1) && headerData != StringListMessage.getDefaultInstance()) {
                headerData = StringListMessage.newBuilder(headerData).mergeFrom(value).buildPartial();
            } else {
                headerData = value;
            }
            bitField0 |= 0x1;
            return this;
        }

        public Builder mergeInfoData(ProtoBuf.QualifiedNameTable value) {
            if (((bitField0 & 0x2) == 0x2) && infoData != ProtoBuf.QualifiedNameTable.getDefaultInstance()) {
                infoData = ProtoBuf.QualifiedNameTable.newBuilder(infoData).mergeFrom(value).buildPartial();
            } else {
                infoData = value;
            }
            bitField0 |= 0x2;
            return this;
        }

        public Builder mergeExtraData(ProtoBuf.Package value) {
            if (((bitField0 & 0x4) == 0x4) && extraData != ProtoBuf.Package.getDefaultInstance()) {
                extraData = ProtoBuf.Package.newBuilder(extraData).mergeFrom(value).buildPartial();
            } else {
                extraData = value;
            }
            bitField0 |= 0x4;
            return this;
        }

        /**
         * Copy-on-write: copies items into a new ArrayList only when the builder does not already
         * own it, then sets 0x8.
         */
        public final void ensureItemsIsMutable() {
            if (!((bitField0 & 0x8) == 0x8)) {
                items = new ArrayList<ProtoBuf.Class>(items);
                bitField0 |= 0x8;
            }
        }
    }

    /**
     * These static setters let Builder.buildPartial write the message's fields; each one returns
     * the value it assigned.
     */
    public static int setBitField0(DocumentMessage target, int value) {
        return target.bitField0 = value;
    }

    public static StringListMessage setHeaderData(DocumentMessage target, StringListMessage value) {
        return target.headerData = value;
    }

    public static ProtoBuf.QualifiedNameTable setInfoData(DocumentMessage target, ProtoBuf.QualifiedNameTable value) {
        return target.infoData = value;
    }

    public static ProtoBuf.Package setExtraData(DocumentMessage target, ProtoBuf.Package value) {
        return target.extraData = value;
    }

    public static List<ProtoBuf.Class> setItems(DocumentMessage target, List<ProtoBuf.Class> value) {
        return target.items = value;
    }

    static {
        // Fills DEFAULT_INSTANCE's fields with their defaults, since its constructor skipped them.
        DEFAULT_INSTANCE.initFields();
    }

    public static List<ProtoBuf.Class> getItems(DocumentMessage target) {
        return target.items;
    }

    public static ByteString getUnknownFields(DocumentMessage target) {
        return target.unknownFields;
    }

    /**
     * Unlike parsePartialFrom, this standard AbstractParser entry also rejects a message that
     * fails isInitialized.
     */
    public static DocumentMessage parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    @Override
    public int getSerializedSize() {
        // Sums the tagged, length-prefixed size of each present field, each item under field 4,
        // the extensions and the unknown bytes, then caches the total.
        int size = memoizedSerializedSize;
        if (size != -1) return size;
        size = 0;
        if (((bitField0 & 0x1) == 0x1)) {
            size += CodedOutputStream.computeMessageSize(1, headerData);
        }
        if (((bitField0 & 0x2) == 0x2)) {
            size += CodedOutputStream.computeMessageSize(2, infoData);
        }
        if (((bitField0 & 0x4) == 0x4)) {
            size += CodedOutputStream.computeMessageSize(3, extraData);
        }
        for (int i = 0; i < items.size(); i++) {
            size += CodedOutputStream.computeMessageSize(4, items.get(i));
        }
        size += extensionsSerializedSize();
        size += unknownFields.size();
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Computing sizes first fills the size caches that the length prefixes below are based on.
        // Fields are then written in ascending number order, followed by extensions numbered below
        // 200 and finally the raw unknown bytes.
        getSerializedSize();
        GeneratedMessageLite.ExtendableMessage<DocumentMessage>.ExtensionWriter extensionWriter = newExtensionWriter();
        if (((bitField0 & 0x1) == 0x1)) {
            output.writeMessage(1, headerData);
        }
        if (((bitField0 & 0x2) == 0x2)) {
            output.writeMessage(2, infoData);
        }
        if (((bitField0 & 0x4) == 0x4)) {
            output.writeMessage(3, extraData);
        }
        for (int i = 0; i < items.size(); i++) {
            output.writeMessage(4, items.get(i));
        }
        extensionWriter.writeUntil(200, output);
        output.writeRawBytes(unknownFields);
    }

    @Override
    public Parser<DocumentMessage> getParserForType() {
        return PARSER;
    }
}
