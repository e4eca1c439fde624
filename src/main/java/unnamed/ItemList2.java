/*
 * Holds a list of ProtoBuf.Type messages and an optional version number, in protobuf wire format,
 * using the protobuf-lite runtime bundled with Kotlin reflection. A message comes either from
 * PARSER, which runs the stream constructor, or from Builder, whose buildPartial copies its fields
 * in through the static accessors. Builder and message keep separate presence bits: bit 1 of the
 * builder's bitField0 marks a set version and becomes bit 0 of the message's, while builder bit 0
 * marks that its items list is a private mutable copy. The message caches its serialized size and
 * its initialization check.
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
import kotlin.reflect.jvm.internal.impl.protobuf.MessageLiteOrBuilder;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Protobuf-lite message with repeated ProtoBuf.Type items (field 1) and optional int32 version (field 2).
 * Bit 0 of bitField0 records whether version is present.
 */
public final class ItemList2 extends GeneratedMessageLite
    implements MessageLiteOrBuilder {
    // use ItemList2.newBuilder() to construct
    public ItemList2(GeneratedMessageLite.Builder builder) {
        // Takes the unknown fields that the builder gathered through mergeFrom, so they survive
        // buildPartial.
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Only sets empty unknown fields; the static initializer at the end fills items and version
     * for the default instance.
     */
    public ItemList2(boolean o) {
        this.unknownFields = ByteString.EMPTY;
    }

    public static final ItemList2 defaultInstance = new ItemList2(true);
    public static ItemList2 getDefaultInstance() { return defaultInstance; }
    @Override
    public ItemList2 getDefaultInstanceForType() { return defaultInstance; }

    // Accessors used by the builder
    public static List getItems(ItemList2 message) {
        return message.items;
    }

    public static List setItems(ItemList2 message, List items) {
        // Stores the list reference as given, so the message and the builder can share one list.
        message.items = items;
        return items;
    }

    public static int setVersion(ItemList2 message, int version) {
        message.version = version;
        return version;
    }

    public static int setBitField0(ItemList2 message, int bitField0) {
        message.bitField0 = bitField0;
        return bitField0;
    }

    public static ByteString getUnknownFields(ItemList2 message) {
        return message.unknownFields;
    }

    /**
     * Raw bytes of fields this message does not recognize, which writeTo writes back unchanged.
     */
    public final ByteString unknownFields;
    public ItemList2(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
        // Runs first so that absent fields read as an empty list and a version of -1.
        initFields();
        // Bit 0 set means a fresh ArrayList for items was created during this parse.
        int mutable_bitField0_ = 0;
        ByteString.Output unknownFields =
            ByteString.newOutput();
        CodedOutputStream codedOutputStream = CodedOutputStream.newInstance(unknownFields, 1);
        boolean done = false;
        try {
            while (!done) {
                // A tag is (field << 3) | wire type: 10 is field 1 length-delimited (1<<3|2), 16
                // is field 2 varint (2<<3|0), and 0 means end of input.
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        done = true;
                        break;
                    }
                    default: {
                        // A false return means an end-group tag was read, which ends this message.
                        if (!parseUnknownField(input, codedOutputStream, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    case 10: {
                        if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                            items = new ArrayList<>();
                            mutable_bitField0_ |= 0x00000001;
                        }
                        // Each occurrence of field 1 appends one element, so repeated entries
                        // accumulate.
                        items.add(input.readMessage(ProtoBuf.Type.PARSER, extensionRegistry));
                        break;
                    }
                    case 16: {
                        // If field 2 appears more than once, the last value wins.
                        bitField0 |= 0x00000001;
                        version = input.readInt32();
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly parsed message so Builder.mergeFrom can still merge what was
            // read.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Freezes the list only if this parse created it; otherwise items is still the
            // immutable empty list.
            if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                items = Collections.unmodifiableList(items);
            }
            try {
                // Pushes buffered unknown bytes into the output before they are turned into a
                // ByteString; an IOException here is ignored and whatever bytes arrived are kept.
                codedOutputStream.flush();
            } catch (IOException e) {
            } finally {
                this.unknownFields = unknownFields.toByteString();
            }
            makeExtensionsImmutable();
        }
    }

    public static Parser<ItemList2> PARSER =
            new AbstractParser<ItemList2>() {
                @Override
                public ItemList2 parsePartialFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return new ItemList2(input, extensionRegistry);
                }
            };

    @Override
    public Parser<ItemList2> getParserForType() {
        return PARSER;
    }

    /**
     * Bit 0 records whether version was present.
     */
    public int bitField0;
    // optional int32 version = 2;
    public int version;
    public boolean hasVersion() {
        return ((bitField0 & 0x00000001) == 0x00000001);
    }
    /**
     * Returns -1 when no version was set, because both initFields and the builder default to -1.
     */
    public int getVersion() {
        return version;
    }

    // repeated ProtoBuf.Type items = 1;
    public List<ProtoBuf.Type> items;
    public List<ProtoBuf.Type> getItemsList() {
        return items;
    }
    public int getItemCount() {
        return items.size();
    }
    public ProtoBuf.Type getItem(int index) {
        return items.get(index);
    }

    private void initFields() {
        items = Collections.emptyList();
        version = -1;
    }
    /**
     * -1 means not yet checked, 0 means false and 1 means true.
     */
    public byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
        final byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        // The message counts as initialized only if every item is.
        for (int i = 0; i < getItemCount(); i++) {
            if (!getItem(i).isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Called first so this message's size is computed and cached before the nested items are
        // written.
        getSerializedSize();
        for (int i = 0; i < items.size(); i++) {
            output.writeMessage(1, items.get(i));
        }
        if (((bitField0 & 0x00000001) == 0x00000001)) {
            output.writeInt32(2, version);
        }
        // Unknown fields go after the known ones.
        output.writeRawBytes(unknownFields);
    }

    public int memoizedSerializedSize = -1;
    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        // Each item costs a tag byte, a length prefix and its body. For example, a 5-byte item
        // takes 1+1+5 = 7 bytes.
        for (int i = 0; i < items.size(); i++) {
            size += CodedOutputStream.computeMessageSize(1, items.get(i));
        }
        if (((bitField0 & 0x00000001) == 0x00000001)) {
            // Version 3 adds 2 bytes (tag plus a one-byte varint). A negative value such as -1 is
            // written as a 10-byte varint, so it adds 11.
            size += CodedOutputStream.computeInt32Size(2, version);
        }
        size += unknownFields.size();
        // Cached so that writeTo and later callers reuse the value.
        memoizedSerializedSize = size;
        return size;
    }

    public static Builder newBuilder() { return Builder.create(); }
    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(ItemList2 prototype) {
        // Copies the prototype's items, version and unknown fields into a fresh builder.
        return newBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        GeneratedMessageLite.Builder<ItemList2, Builder>
        implements MessageLiteOrBuilder {
        public static Builder create() {
            return newInstance();
        }
        public static Builder newInstance() {
            return new Builder();
        }
        public Builder() {
            initFields();
        }

        @Override
        public ItemList2 getDefaultInstanceForType() {
            return ItemList2.getDefaultInstance();
        }

        /**
         * The message's check on this builder's items: each one must be initialized.
         */
        @Override
        public final boolean isInitialized() {
            for (ProtoBuf.Type item : items) {
                if (!item.isInitialized()) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public ItemList2 build() {
            // Throws if any item is uninitialized; buildPartial skips this check.
            ItemList2 result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(
                        result);
            }
            return result;
        }

        public ItemList2 buildPartial() {
            ItemList2 result = new ItemList2(this);
            int from_bitField0_ = bitField0;
            int to_bitField0_ = 0;
            // Freezes the builder's list and clears its mutable bit. The built message and the
            // builder then share an unmodifiable list, and the next ensureItemsIsMutable copies it
            // instead of changing the message.
            if (((bitField0 & 0x00000001) == 0x00000001)) {
                items = Collections.unmodifiableList(items);
                bitField0 = (bitField0 & ~0x00000001);
            }
            ItemList2.setItems(result, items);
            // Maps the builder's version bit (bit 1) to the message's presence bit (bit 0).
            if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                to_bitField0_ |= 0x00000001;
            }
            // Copied even when unset, in which case it is still the default -1.
            ItemList2.setVersion(result, version);
            ItemList2.setBitField0(result, to_bitField0_);
            return result;
        }

        @Override
        public Builder clone() {
            // buildPartial also freezes this builder's list, so the clone and the original never
            // share a mutable list.
            return newInstance().mergeFrom(buildPartial());
        }

        private void initFields() {
        }
        public int bitField0;
        // repeated ProtoBuf.Type items = 1;
        public List<ProtoBuf.Type> items =
                Collections.emptyList();
        /**
         * Copy-on-write: the list is copied only when bit 0 shows it is not yet private to this
         * builder.
         */
        public final void ensureItemsIsMutable() {
            if (!((bitField0 & 0x00000001) == 0x00000001)) {
                items = new ArrayList<ProtoBuf.Type>(items);
                bitField0 |= 0x00000001;
            }
        }

        // optional int32 version = 2;
        public int version = -1;
        public Builder setVersion(int value) {
            bitField0 |= 0x00000002;
            version = value;
            return this;
        }

        @Override
        public Builder mergeFrom(ItemList2 other) {
            // Compares by identity: the shared default instance has nothing to merge.
            if (other == getDefaultInstance()) return this;
            if (!ItemList2.getItems(other).isEmpty()) {
                // An empty builder adopts the other list without copying and clears its mutable
                // bit, so a later add copies it first. A non-empty builder copies and then
                // appends: [A] merged with [B, C] gives [A, B, C].
                if (items.isEmpty()) {
                    items = ItemList2.getItems(other);
                    bitField0 = (bitField0 & ~0x00000001);
                } else {
                    ensureItemsIsMutable();
                    items.addAll(ItemList2.getItems(other));
                }
            }
            // A version is overwritten only when the other message has one, so the last merged
            // version wins.
            if (other.hasVersion()) {
                setVersion(other.getVersion());
            }
            // Unknown fields from both sides are kept, with this builder's first.
            setUnknownFields(getUnknownFields().concat(
                    ItemList2.getUnknownFields(other)));
            return this;
        }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            ItemList2 parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // The finally block merges the partial message before the exception propagates.
                parsedMessage = (ItemList2) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }
    }

    static {
        // Gives the default instance an empty item list and a version of -1.
        defaultInstance.initFields();
    }
}
