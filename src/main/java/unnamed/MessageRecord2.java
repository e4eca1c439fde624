/*
 * Holds one protobuf-lite message with six optional fields (startX, startY, two nested
 * ProtoBuf.Type ranges, duration and priority), plus extensions and unrecognised bytes. PARSER
 * hands each stream to the parsing constructor, which reads tags until end of input and records
 * every field it sees as a bit in bitField0. The Builder keeps the same bit layout, and
 * buildPartial copies its values into a fresh message through the static setters. Serialization
 * writes only fields whose bit is set, then extensions, then the unknown bytes. Size and
 * initialization results are memoized when first computed, so fields must not change after that.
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

public final class MessageRecord2 extends GeneratedMessageLite.ExtendableMessage<MessageRecord2> implements GeneratedMessageLite.ExtendableMessageOrBuilder<MessageRecord2> {
    /**
     * Built with the boolean constructor, which neither parses nor reads a builder; the static
     * block below fills its fields, after this declaration has run.
     */
    public static final MessageRecord2 DEFAULT_INSTANCE = new MessageRecord2(true);
    /**
     * Every parse creates a new message through the parsing constructor. A parse error carries the
     * partly filled message with it.
     */
    public static Parser<MessageRecord2> PARSER = new AbstractParser<MessageRecord2>() {
        @Override
        public MessageRecord2 parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
            return new MessageRecord2(input, registry, null);
        }
    };
    /**
     * Presence bits: 1 startX, 2 startY, 4 startRange, 8 duration, 16 endRange, 32 priority. Bits
     * 8 and 16 are in the opposite order to field numbers 5 and 4.
     */
    public int bitField0;
    public int duration;
    public ProtoBuf.Type endRange;
    public int priority;
    public ProtoBuf.Type startRange;
    public int startX;
    public int startY;
    /**
     * Raw bytes of fields the parser didn't recognise. writeTo emits them again after the known
     * fields and extensions.
     */
    public final ByteString unknownFields;
    /**
     * -1 means not yet computed, 0 means not initialized, 1 means initialized.
     */
    public byte memoizedIsInitialized = -1;
    /**
     * -1 until getSerializedSize computes and stores the byte count.
     */
    public int memoizedSize = -1;

    static {
        DEFAULT_INSTANCE.initFields();
    }

    /**
     * The marker argument is ignored; parsing happens in the two-argument constructor.
     */
    public MessageRecord2(CodedInputStream input, ExtensionRegistryLite registry, MessageAccessTag marker) throws InvalidProtocolBufferException {
        this(input, registry);
    }

    /**
     * Takes only the unknown bytes and extensions from the builder. buildPartial then sets the
     * field values and bits through the static setters.
     */
    public MessageRecord2(GeneratedMessageLite.ExtendableBuilder<MessageRecord2, ?> builder) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    public MessageRecord2(GeneratedMessageLite.ExtendableBuilder builder, MessageAccessTag marker) {
        this(builder);
    }

    public MessageRecord2(boolean isDefault) {
        this.unknownFields = ByteString.EMPTY;
    }

    public MessageRecord2(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        // Defaults must be in place before parsing, so absent fields read as 0 or the default
        // ProtoBuf.Type.
        this.initFields();
        // Unrecognised fields are written into this buffer during parsing and become unknownFields
        // in the finally block.
        ByteString.Output unknownFieldsOutput = ByteString.newOutput();
        CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(unknownFieldsOutput, 1);

        try {
            boolean done;
            for (done = false; !done; ) {
                int tag;
                // Each tag is the field number shifted left by 3, joined with the wire type: 8 and
                // 16 are varint fields 1 and 2, 26 and 34 are length-delimited fields 3 and 4, and
                // 40 and 48 are varint fields 5 and 6. A tag of 0 means end of input.
                tag = input.readTag();
                if (tag == 0) {
                    done = true;
                    continue;
                } else if (tag != 8) {
                    if (tag != 16) {
                        ProtoBuf.Type.Builder subBuilder;
                        if (tag != 26 && tag != 34) {
                            if (tag != 40) {
                                if (tag != 48) {
                                    // Any other tag is stored as an extension or an unknown field.
                                    // A false result ends parsing, as tag 0 does.
                                    if (this.parseUnknownField(input, unknownFieldsCodedOutput, registry, tag)) {
                                        continue;
                                    }

                                    done = true;
                                    continue;
                                }

                                // Tag 48 is field 6, priority.
                                this.bitField0 |= 32;
                                this.priority = input.readInt32();
                                continue;
                            }

                            // Tag 40 is field 5, duration, which sets bit 8.
                            this.bitField0 |= 8;
                            this.duration = input.readInt32();
                            continue;
                        } else {
                            // A range that already appeared earlier in the stream is merged with
                            // the new occurrence rather than replaced. For example, a second
                            // field-3 entry keeps the first entry's fields wherever the second
                            // leaves them unset.
                            if ((tag == 26) && ((this.bitField0 & 4) == 4)) {
                                subBuilder = this.startRange.toBuilder();
                            } else if ((tag == 34) && ((bitField0 & 16) == 16)) {
                                subBuilder = this.endRange.toBuilder();
                            } else {
                                subBuilder = null;
                            }

                            // The new range is parsed in full first; only afterwards is it merged
                            // over the earlier value when one exists.
                            ProtoBuf.Type parsedRange = input.readMessage(ProtoBuf.Type.PARSER, registry);
                            if (tag == 26) {
                                startRange = parsedRange;
                            } else {
                                endRange = parsedRange;
                            }

                            if (subBuilder != null) {
                                subBuilder.mergeFrom(parsedRange);
                                if (tag == 26) {
                                    startRange = subBuilder.buildPartial();
                                } else {
                                    endRange = subBuilder.buildPartial();
                                }
                            }

                            if (tag == 26) {
                                bitField0 |= 4;
                                continue;
                            } else {
                                bitField0 |= 16;
                                continue;
                            }

                        }
                    }

                    // Tag 16 is field 2, startY.
                    this.bitField0 |= 2;
                    this.startY = input.readInt32();
                    continue;
                }

                // Tag 8 is field 1, startX.
                this.bitField0 |= 1;
                this.startX = input.readInt32();
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly parsed message so that Builder.mergeFrom can keep what was read
            // before the error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Other I/O failures are rethrown as a protocol exception carrying the same partial
            // message.
            throw (new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this);
        } finally {
            try {
                unknownFieldsCodedOutput.flush();
            } catch (IOException e) {
            } finally {
                // Runs on success and on failure alike, so unknownFields always holds whatever
                // unknown bytes were collected.
                this.unknownFields = unknownFieldsOutput.toByteString();
            }

            // Freezes the extension set, including when parsing failed.
            makeExtensionsImmutable();
        }
    }

    /**
     * Both ranges point to the shared default instance. The Builder's range setters test for that
     * exact instance to decide between replacing and merging.
     */
    private void initFields() {
        this.startX = 0;
        this.startY = 0;
        this.startRange = ProtoBuf.Type.getDefaultInstance();
        this.duration = 0;
        this.endRange = ProtoBuf.Type.getDefaultInstance();
        this.priority = 0;
    }

    public static Builder newBuilder() {
        return Builder.create();
    }

    /**
     * The returned builder holds only the prototype's set fields, extensions and unknown bytes.
     */
    public static Builder newBuilderFrom(MessageRecord2 prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    @Override
    public MessageRecord2 getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    public int getDuration() {
        return this.duration;
    }

    public ProtoBuf.Type getEndRange() {
        return this.endRange;
    }

    public int getPriority() {
        return this.priority;
    }

    public ProtoBuf.Type getStartRange() {
        return this.startRange;
    }

    public int getStartX() {
        return this.startX;
    }

    public int getStartY() {
        return this.startY;
    }

    /**
     * Each has method tests its own bit. A field set to 0 still reports true, even though its
     * getter returns 0 either way.
     */
    public boolean hasDuration() {
        boolean result = true;
        if ((this.bitField0 & 8) != 8) {
            result = false;
        }

        return result;
    }

    public boolean hasEndRange() {
        boolean result;
        if ((this.bitField0 & 16) == 16) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    public boolean hasPriority() {
        boolean result;
        if ((this.bitField0 & 32) == 32) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    public boolean hasStartRange() {
        boolean result;
        if ((this.bitField0 & 4) == 4) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    public boolean hasStartX() {
        boolean result;
        if ((this.bitField0 & 1) == 1) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    public boolean hasStartY() {
        boolean result;
        if ((this.bitField0 & 2) == 2) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public Builder toBuilder() {
        return newBuilderFrom(this);
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Called first so that this message's size, and the sizes of the nested ranges, are
        // memoized before the writes below need them.
        this.getSerializedSize();
        GeneratedMessageLite.ExtendableMessage<MessageRecord2>.ExtensionWriter extensionWriter = this.newExtensionWriter();
        // Fields are written in field-number order, so endRange (bit 16, field 4) comes before
        // duration (bit 8, field 5).
        if ((this.bitField0 & 1) == 1) {
            output.writeInt32(1, this.startX);
        }

        if ((this.bitField0 & 2) == 2) {
            output.writeInt32(2, this.startY);
        }

        if ((this.bitField0 & 4) == 4) {
            output.writeMessage(3, this.startRange);
        }

        if ((this.bitField0 & 16) == 16) {
            output.writeMessage(4, this.endRange);
        }

        if ((this.bitField0 & 8) == 8) {
            output.writeInt32(5, this.duration);
        }

        if ((this.bitField0 & 32) == 32) {
            output.writeInt32(6, this.priority);
        }

        // Extensions numbered below 200 are written here, before the preserved unknown bytes.
        extensionWriter.writeUntil(200, output);
        output.writeRawBytes(this.unknownFields);
    }

    @Override
    public Parser<MessageRecord2> getParserForType() {
        return PARSER;
    }

    @Override
    public int getSerializedSize() {
        // Example: with only startX = 1 set, the total is 2 bytes (one tag byte plus one varint
        // byte) plus extensions and unknown bytes. A negative int32 such as -1 takes 10 varint
        // bytes, giving 11.
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        } else {
            if ((this.bitField0 & 1) == 1) {
                size = 0 + CodedOutputStream.computeInt32Size(1, this.startX);
            } else {
                size = 0;
            }

            int total = size;
            if ((this.bitField0 & 2) == 2) {
                total = size + CodedOutputStream.computeInt32Size(2, this.startY);
            }

            size = total;
            if ((this.bitField0 & 4) == 4) {
                size = total + CodedOutputStream.computeMessageSize(3, this.startRange);
            }

            total = size;
            if ((this.bitField0 & 16) == 16) {
                total = size + CodedOutputStream.computeMessageSize(4, this.endRange);
            }

            size = total;
            if ((this.bitField0 & 8) == 8) {
                size = total + CodedOutputStream.computeInt32Size(5, this.duration);
            }

            total = size;
            if ((this.bitField0 & 32) == 32) {
                total = size + CodedOutputStream.computeInt32Size(6, this.priority);
            }

            size = total + this.extensionsSerializedSize() + this.unknownFields.size();
            this.memoizedSize = size;
            return size;
        }
    }

    @Override
    public final boolean isInitialized() {
        // The result is cached after the first check. startY is the one field a message must have;
        // the ranges are checked only when present, and extensions must also be complete.
        byte initialized = this.memoizedIsInitialized;
        if (initialized == 1) {
            return true;
        } else if (initialized == 0) {
            return false;
        } else if (!this.hasStartY()) {
            this.memoizedIsInitialized = 0;
            return false;
        } else if (this.hasStartRange() && !this.getStartRange().isInitialized()) {
            this.memoizedIsInitialized = 0;
            return false;
        } else if (this.hasEndRange() && !this.getEndRange().isInitialized()) {
            this.memoizedIsInitialized = 0;
            return false;
        } else if (!this.extensionsAreInitialized()) {
            this.memoizedIsInitialized = 0;
            return false;
        } else {
            this.memoizedIsInitialized = 1;
            return true;
        }
    }

    /**
     * Collects values with the same bit layout as the message; each setter marks its bit. build
     * rejects the result when startY is missing or a nested range is incomplete.
     */
    public static final class Builder extends GeneratedMessageLite.ExtendableBuilder<MessageRecord2, Builder> implements GeneratedMessageLite.ExtendableMessageOrBuilder<MessageRecord2> {
        public int bitField0;
        public int startX;
        public int startY;
        public ProtoBuf.Type startRange = ProtoBuf.Type.getDefaultInstance();
        public int duration;
        public ProtoBuf.Type endRange = ProtoBuf.Type.getDefaultInstance();
        public int priority;

        public Builder() {
            this.maybeForceBuilderInitialization();
        }

        public static Builder create() {
            return createInstance();
        }

        public static Builder createInstance() {
            return new Builder();
        }

        @Override
        public MessageRecord2 getDefaultInstanceForType() {
            return MessageRecord2.getDefaultInstance();
        }

        /**
         * The message's checks on this builder's fields: startY set, nested ranges complete.
         */
        @Override
        public final boolean isInitialized() {
            if ((this.bitField0 & 2) != 2) {
                return false;
            }
            if ((this.bitField0 & 4) == 4 && !this.startRange.isInitialized()) {
                return false;
            }
            if ((this.bitField0 & 16) == 16 && !this.endRange.isInitialized()) {
                return false;
            }
            return this.extensionsAreInitialized();
        }

        private void maybeForceBuilderInitialization() {
        }

        public Builder setDuration(int value) {
            this.bitField0 |= 8;
            this.duration = value;
            return this;
        }

        public Builder setPriority(int value) {
            this.bitField0 |= 32;
            this.priority = value;
            return this;
        }

        /**
         * Throws the uninitialized-message exception on the checks in isInitialized, for example
         * when setStartY was never called.
         */
        @Override
        public MessageRecord2 build() {
            MessageRecord2 result = this.buildPartial();
            if (result.isInitialized()) {
                return result;
            } else {
                throw AbstractMessageLite.Builder.newUninitializedMessageException(result);
            }
        }

        /**
         * Copies all six values whatever their bits, but carries over only the bits that are set.
         * An unset field therefore keeps the builder's default value and reports false from its
         * has method.
         */
        public MessageRecord2 buildPartial() {
            MessageRecord2 result = new MessageRecord2(this, null);
            int fromBitField0 = this.bitField0;
            int toBitField0;
            if ((fromBitField0 & 1) == 1) {
                toBitField0 = 1;
            } else {
                toBitField0 = 0;
            }

            MessageRecord2.setStartX(result, this.startX);
            if ((fromBitField0 & 2) == 2) {
                toBitField0 |= 2;
            }

            MessageRecord2.setStartY(result, this.startY);
            if ((fromBitField0 & 4) == 4) {
                toBitField0 |= 4;
            }

            MessageRecord2.setStartRange(result, this.startRange);
            if ((fromBitField0 & 8) == 8) {
                toBitField0 |= 8;
            }

            MessageRecord2.setDuration(result, this.duration);
            if ((fromBitField0 & 16) == 16) {
                toBitField0 |= 16;
            }

            MessageRecord2.setEndRange(result, this.endRange);
            if ((fromBitField0 & 32) == 32) {
                toBitField0 |= 32;
            }

            MessageRecord2.setPriority(result, this.priority);
            MessageRecord2.setBitField0(result, toBitField0);
            return result;
        }

        @Override
        public Builder clone() {
            // The copy goes through buildPartial and mergeFrom, so only set fields, extensions and
            // unknown bytes carry over.
            return createInstance().mergeFrom(this.buildPartial());
        }

        @Override
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite registry) throws IOException {
            // When parsing fails, the partial message is still merged before the exception is
            // rethrown.
            MessageRecord2 parsed = null;
            try {
                parsed = MessageRecord2.PARSER.parsePartialFrom(input, registry);
            } catch (InvalidProtocolBufferException e) {
                parsed = (MessageRecord2) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsed != null) {
                    this.mergeFrom(parsed);
                }
            }
            return this;
        }

        @Override
        public Builder mergeFrom(MessageRecord2 other) {
            // Merging the default instance is a no-op; it is checked by identity.
            if (other == getDefaultInstance()) {
                return this;
            } else {
                // Scalar fields that are set in other overwrite this builder's values. The ranges
                // go through setStartRange and setEndRange, which merge rather than replace.
                if (other.hasStartX()) {
                    this.setStartX(other.getStartX());
                }

                if (other.hasStartY()) {
                    this.setStartY(other.getStartY());
                }

                if (other.hasStartRange()) {
                    this.setStartRange(other.getStartRange());
                }

                if (other.hasDuration()) {
                    this.setDuration(other.getDuration());
                }

                if (other.hasEndRange()) {
                    this.setEndRange(other.getEndRange());
                }

                if (other.hasPriority()) {
                    this.setPriority(other.getPriority());
                }

                this.mergeExtensionFields(other);
                // Other's unknown bytes are appended after this builder's own.
                this.setUnknownFields(this.getUnknownFields().concat(MessageRecord2.getUnknownFields(other)));
                return this;
            }
        }

        /**
         * If a non-default range is already set, the fields set in value are merged over it and
         * the others are kept. Otherwise value replaces it outright, so calling this twice doesn't
         * simply overwrite.
         */
        public Builder setStartRange(ProtoBuf.Type value) {
            if ((this.bitField0 & 4) == 4 && this.startRange != ProtoBuf.Type.getDefaultInstance()) {
                this.startRange = ProtoBuf.Type.newBuilder(this.startRange).mergeFrom(value).buildPartial();
            } else {
                this.startRange = value;
            }

            this.bitField0 |= 4;
            return this;
        }

        /**
         * Same merge-or-replace rule as setStartRange, applied to endRange and bit 16.
         */
        public Builder setEndRange(ProtoBuf.Type value) {
            if ((this.bitField0 & 16) == 16 && this.endRange != ProtoBuf.Type.getDefaultInstance()) {
                this.endRange = ProtoBuf.Type.newBuilder(this.endRange).mergeFrom(value).buildPartial();
            } else {
                this.endRange = value;
            }

            this.bitField0 |= 16;
            return this;
        }

        public Builder setStartX(int value) {
            this.bitField0 |= 1;
            this.startX = value;
            return this;
        }

        public Builder setStartY(int value) {
            this.bitField0 |= 2;
            this.startY = value;
            return this;
        }
    }

    /**
     * Used by buildPartial to write into a new message; each static setter returns the value it
     * assigned.
     */
    public static int setBitField0(MessageRecord2 message, int value) {
        return message.bitField0 = value;
    }

    public static int setDuration(MessageRecord2 message, int value) {
        return message.duration = value;
    }

    public static ProtoBuf.Type setEndRange(MessageRecord2 message, ProtoBuf.Type value) {
        return message.endRange = value;
    }

    public static int setPriority(MessageRecord2 message, int value) {
        return message.priority = value;
    }

    public static ProtoBuf.Type setStartRange(MessageRecord2 message, ProtoBuf.Type value) {
        return message.startRange = value;
    }

    public static int setStartX(MessageRecord2 message, int value) {
        return message.startX = value;
    }

    public static int setStartY(MessageRecord2 message, int value) {
        return message.startY = value;
    }

    /**
     * Gives Builder.mergeFrom access to another message's unknown bytes.
     */
    public static ByteString getUnknownFields(MessageRecord2 message) {
        return message.unknownFields;
    }

    public static MessageRecord2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

}
