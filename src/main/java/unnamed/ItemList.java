/*
 * A protobuf-lite message holding one repeated field, number 1, of
 * ProtoBuf.QualifiedNameTable.QualifiedName messages, plus unknown fields kept as raw bytes.
 * Messages come from PARSER, which runs the stream constructor, or from Builder, which collects
 * items and freezes them in buildPartial. Builder and parser each use bit 0 of a bit field to
 * record whether their items list is an ArrayList they own, so a list can be shared while
 * unmodifiable and is copied only before a write. The initialization check and the serialized size
 * are worked out on first use and cached.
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

public final class ItemList extends GeneratedMessageLite implements MessageLiteOrBuilder {

    /**
     * An empty shared instance built in the static block; Builder.mergeFrom recognizes it by
     * reference and skips it.
     */
    public static final ItemList DEFAULT_INSTANCE;

    public static final class Builder extends GeneratedMessageLite.Builder<ItemList, Builder> implements MessageLiteOrBuilder {

        /**
         * Bit 0 set means items is an ArrayList this builder created and may change; clear means
         * the list may be shared or unmodifiable and must be copied before any write.
         */
        public int bitField0;

        public List<ProtoBuf.QualifiedNameTable.QualifiedName> items = Collections.emptyList();

        public Builder() {
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
        }

        public static Builder create() {
            return newInstance();
        }

        /**
         * buildPartial freezes this builder's list, so the clone and this builder share it
         * read-only and each copies it on its next write.
         */
        @Override
        public Builder clone() {
            return create().mergeFrom(buildPartial());
        }

        @Override
        public ItemList build() {
            // buildPartial accepts any content; this step adds the rejection of messages whose
            // items fail their own initialization check.
            ItemList result = buildPartial();
            if (!result.isInitialized()) {
                throw AbstractMessageLite.Builder.newUninitializedMessageException(result);
            }
            return result;
        }

        public ItemList buildPartial() {
            ItemList result = new ItemList(this, null);
            // Wraps the owned list read-only and clears bit 0, so a later add on this builder
            // copies the list instead of changing the one the new message holds.
            if ((bitField0 & 0x00000001) == 0x00000001) {
                items = Collections.unmodifiableList(items);
                bitField0 = (bitField0 & ~0x00000001);
            }
            ItemList.setItems(result, this.items);
            return result;
        }

        public final void ensureItemsIsMutable() {
            if (!((bitField0 & 0x00000001) == 0x00000001)) {
                // Copy on first write, for example after mergeFrom has adopted another message's
                // unmodifiable list.
                this.items = new ArrayList<>(items);
                bitField0 |= 0x00000001;
            }
        }

        @Override
        public Builder mergeFrom(ItemList other) {
            // Merging the default instance would add nothing, so it returns at once.
            if (other == ItemList.getDefaultInstance()) return this;

            if (!ItemList.getItems(other).isEmpty()) {
                // An empty builder adopts the other message's list without copying; clearing bit 0
                // forces a copy before any later add.
                if (items.isEmpty()) {
                    items = ItemList.getItems(other);
                    bitField0 = (bitField0 & ~0x00000001);
                } else {
                    ensureItemsIsMutable();
                    items.addAll(ItemList.getItems(other));
                }
            }

            // The other message's unknown bytes are appended after this builder's own, keeping
            // their order.
            setUnknownFields(getUnknownFields().concat(ItemList.getUnknownFields(other)));

            return this;
        }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry
        ) throws IOException {
            ItemList parsed = null;

            // If parsing fails partway, the exception carries what was read, and the finally block
            // merges that partial message before the exception propagates, so fields read before
            // the error stay in the builder.
            try {
                parsed = ItemList.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsed = (ItemList) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsed != null) {
                    mergeFrom(parsed);
                }
            }
            return this;
        }

        public static Builder newInstance() {
            return new Builder();
        }

        @Override
        public ItemList getDefaultInstanceForType() {
            return ItemList.getDefaultInstance();
        }

        /**
         * The message's check on this builder's items: each one must be initialized.
         */
        @Override
        public final boolean isInitialized() {
            for (ProtoBuf.QualifiedNameTable.QualifiedName item : items) {
                if (!item.isInitialized()) {
                    return false;
                }
            }
            return true;
        }
    }

    public static Builder newBuilder() {
        return Builder.create();
    }

    public static Builder newBuilder(ItemList prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public Builder toBuilder() {
        return newBuilder(this);
    }

    /**
     * The tag argument is ignored; PARSER calls this with null.
     */
    public ItemList(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry,
            MessageAccessTag unused
    ) throws InvalidProtocolBufferException {
        this(input, extensionRegistry);
    }

    public ItemList(GeneratedMessageLite.Builder builder, MessageAccessTag unused) {
        this(builder);
    }

    public static ItemList getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public ItemList getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    public final ByteString unknownFields;

    public ItemList(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        initFields();
        // Same meaning as the builder's bit 0: set once this parse has replaced the empty default
        // list with its own ArrayList.
        int mutable_bitField0_ = 0;
        ByteString.Output unknownFieldsOutput =
                ByteString.newOutput();
        // Unknown fields met while parsing are written through e into unknownFieldsOutput, which
        // becomes unknownFields at the end.
        CodedOutputStream e = CodedOutputStream.newInstance(unknownFieldsOutput, 1);
        boolean done = false;
        try {
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    // Tag 0 marks the end of the input.
                    case 0:
                        done = true;
                        break;

                    // Written before case 10, but only tags without a case of their own reach it.
                    default: {
                        // parseUnknownField keeps the field's bytes in e; a false result stops the
                        // loop.
                        if (!parseUnknownField(input, e, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }

                    // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), one length-delimited ProtoBuf.QualifiedNameTable.QualifiedName
                    // per tag.
                    case 10: {
                        if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                            items = new ArrayList<>();
                            mutable_bitField0_ |= 0x00000001;
                        }
                        items.add(input.readMessage(ProtoBuf.QualifiedNameTable.QualifiedName.PARSER, extensionRegistry));
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e1) {
            // The partial message travels with the exception so callers such as Builder.mergeFrom
            // can keep what was read.
            throw e1.setUnfinishedMessage(this);
        } catch (IOException e1) {
            // Other I/O failures are wrapped in the protobuf exception type, carrying the same
            // partial message.
            throw new InvalidProtocolBufferException(e1.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure alike, so a parsed or partial message only ever
            // exposes a read-only list.
            if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                items = Collections.unmodifiableList(items);
            }
            try {
                e.flush();
            } catch (IOException ignored) {
            } finally {
                // Assigned in an inner finally so the final field always gets a value, even if
                // flushing throws.
                this.unknownFields = unknownFieldsOutput.toByteString();
            }
            makeExtensionsImmutable();
        }
    }

    public static Parser<ItemList> PARSER;

    @Override
    public Parser<ItemList> getParserForType() {
        return PARSER;
    }

    public List<ProtoBuf.QualifiedNameTable.QualifiedName> items;

    /**
     * Takes the builder's unknown fields; buildPartial then sets items through setItems.
     */
    public ItemList(GeneratedMessageLite.Builder builder) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    /**
     * Used for DEFAULT_INSTANCE; items stays unset here, so the static block calls initFields
     * afterwards.
     */
    public ItemList(boolean noInit) {
        this.unknownFields = ByteString.EMPTY;
    }

    private void initFields() {
        items = Collections.emptyList();
    }

    /**
     * Cached result of isInitialized: -1 not yet checked, 0 false, 1 true.
     */
    public byte isInitialized = -1;
    /**
     * Cached result of getSerializedSize, -1 until first computed.
     */
    public int serializableSize = -1;

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Computes and caches the sizes first, because each writeMessage writes an item's length
        // prefix from that item's size.
        getSerializedSize();
        for (int i = 0; i < items.size(); i++) {
            output.writeMessage(1, items.get(i));
        }
        output.writeRawBytes(unknownFields);
    }

    @Override
    public int getSerializedSize() {
        int size = serializableSize;
        if (size == -1) {
            size = 0;
            for (int i = 0; i < items.size(); i++) {
                // Each item costs its tag, a length varint and its body: a 5-byte item adds 1 + 1
                // + 5 = 7, so two such items plus 3 unknown bytes give 17.
                size += CodedOutputStream.computeMessageSize(1, items.get(i));
            }

            size += unknownFields.size();

            serializableSize = size;
        }
        return size;
    }

    /**
     * These static accessors let Builder read and replace another message's fields.
     */
    public static List getItems(ItemList obj) {
        return obj.items;
    }

    public static List setItems(ItemList obj, List items) {
        return obj.items = items;
    }

    public static ByteString getUnknownFields(ItemList obj) {
        return obj.unknownFields;
    }

    @Override
    public final boolean isInitialized() {
        byte isInitialized = this.isInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        // As soon as one item fails, 0 is cached, and later calls return false without looping
        // again.
        for (int i = 0; i < getItemCount(); i++) {
            if (!getItem(i).isInitialized()) {
                this.isInitialized = 0;
                return false;
            }
        }
        this.isInitialized = 1;
        return true;
    }

    public ProtoBuf.QualifiedNameTable.QualifiedName getItem(int index) {
        return items.get(index);
    }

    public int getItemCount() {
        return items.size();
    }

    static {
        // The no-init constructor leaves items unset, so initFields gives the default instance an
        // empty list.
        DEFAULT_INSTANCE = new ItemList(true);
        DEFAULT_INSTANCE.initFields();

        // Each parse builds a new message through the stream constructor.
        PARSER = new AbstractParser<ItemList>() {
            @Override
            public ItemList parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new ItemList(input, extensionRegistry, null);
            }
        };
    }
}
