/*
 * Protocol buffer lite message with extensions and a single optional int32 field, number 1, named
 * value. The stream constructor parses field 1 and keeps unrecognized fields as raw bytes, which
 * writeTo later writes back unchanged. Builder collects a value and a presence bit. buildPartial
 * copies both into a new message, and mergeFrom copies only a present value. Serialized size and
 * initialization state are memoized on first use. DEFAULT_INSTANCE has no value set.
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
import java.io.IOException;

/**
 * Message with a single optional integer value.
 */
public final class ValueMessage extends GeneratedMessageLite.ExtendableMessage<ValueMessage> implements GeneratedMessageLite.ExtendableMessageOrBuilder<ValueMessage> {

	/**
	 * Value stored as an integer.
	 */
	public int value;

	/**
	 * Bit 0x1 records that value was set or parsed. hasValue, writeTo and getSerializedSize all
	 * test it.
	 */
	public int bitField0_;

	/**
	 * Returns the value stored in this message.
	 */
	public int getValue() {
		return value;
	}

	/**
	 * Indicates if this message was read with a value.
	 */
	public boolean hasValue() {
		return ((bitField0_ & 0x00000001) == 0x00000001);
	}

	// BEGIN - Boilerplate

	public static ValueMessage getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	@Override
	public ValueMessage getDefaultInstanceForType() {
		return DEFAULT_INSTANCE;
	}

	/**
	 * @param builder to read fields from.
	 */
	public ValueMessage(GeneratedMessageLite.ExtendableBuilder<ValueMessage, ?> builder) {

		super(builder);

		// Carries over any unknown fields collected by the builder.
		this.unknownFields = builder.getUnknownFields();

	}

	/**
	 * Used for the default instance, which starts with no unknown fields.
	 */
	public ValueMessage(boolean noInit) {
		this.unknownFields = ByteString.EMPTY;
	}

	public final ByteString unknownFields;

	public ValueMessage(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {

		initFields();

		ByteString.Output unknownFields = ByteString.newOutput();

		// Unknown fields are buffered through this output and frozen into unknownFields when
		// parsing ends.
		CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(unknownFields, 1);

		boolean done = false;
		try {
			while (!done) {

				int tag = input.readTag();

				// A tag of 0 means the input has ended, and the loop stops.
				if (tag != 0) {

					// Tag 8 is field 1 with varint wire type, since 1 << 3 | 0 = 8.
					if (tag == 8) {

						bitField0_ |= 0x00000001;
						value = input.readInt32();

						continue;

					}

					// Any other tag is stored as an unknown field. A false result ends parsing.
					if (parseUnknownField(input, unknownFieldsCodedOutput, extensionRegistry, tag)) {
						continue;
					}

				}

				done = true;

			}
		} catch (InvalidProtocolBufferException exception) {

			// The partly filled message is attached so a caller can still recover what was read.
			throw exception.setUnfinishedMessage(this);

		} catch (IOException exception) {

			// Plain I/O failures are rethrown as InvalidProtocolBufferException with the partial
			// message attached.
			throw new InvalidProtocolBufferException(exception.getMessage()).setUnfinishedMessage(this);

		} finally {
			// Runs on success and failure alike, so even a partial message keeps the unknown
			// fields read so far.
			try {
				unknownFieldsCodedOutput.flush();
			} catch (IOException ignore) {

			} finally {
				this.unknownFields = unknownFields.toByteString();
			}
			makeExtensionsImmutable();
		}

	}

	private void initFields() {
		value = 0;
	}

	public static Builder newBuilder() {
		return Builder.create();
	}

	@Override
	public Builder newBuilderForType() {
		return newBuilder();
	}

	public static Builder toBuilderFrom(final ValueMessage prototype) {
		return newBuilder().mergeFrom(prototype);
	}

	public static final class Builder extends GeneratedMessageLite.ExtendableBuilder<ValueMessage, Builder> implements GeneratedMessageLite.ExtendableMessageOrBuilder<ValueMessage> {

		public int bitField0_;

		public int value;

		public Builder() {
			maybeForceBuilderInitialization();
		}

		private void maybeForceBuilderInitialization() {

		}

		public static Builder create() {
			return createInstance();
		}

		public static Builder createInstance() {

			return new Builder();

		}

		@Override
		public ValueMessage getDefaultInstanceForType() {
			return ValueMessage.getDefaultInstance();
		}

		/**
		 * The message has no required field of its own; only the extensions are checked.
		 */
		@Override
		public final boolean isInitialized() {
			return extensionsAreInitialized();
		}

		@Override
		public Builder clone() {
			// Copies through buildPartial, so initialization is not checked.
			return createInstance().mergeFrom(buildPartial());
		}

		public Builder setValue(int value) {
			bitField0_ |= 0x00000001;
			this.value = value;
			return this;
		}

		@Override
		public ValueMessage build() {

			ValueMessage result = buildPartial();

			// Only extensions can be uninitialized, since field 1 is optional.
			if (!result.isInitialized()) {
				throw AbstractMessageLite.Builder.newUninitializedMessageException(result);
			}

			return result;

		}

		public ValueMessage buildPartial() {

			ValueMessage result = new ValueMessage(this);
			int from_bitField0_ = bitField0_;
			int to_bitField0_ = 0;
			// The presence bit is copied. The value is copied regardless, so an unset builder
			// yields 0 with hasValue false.
			if ((from_bitField0_ & 0x00000001) == 0x00000001) {
				to_bitField0_ |= 0x00000001;
			}
			assignValue(result, value);
			setBitField0(result, to_bitField0_);
			return result;

		}

		@Override
		public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {

			ValueMessage parsedMessage = null;

			try {

				parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);

			} catch (InvalidProtocolBufferException exception) {

				// A partly parsed message is still merged in the finally block before the
				// exception is rethrown.
				parsedMessage = (ValueMessage)exception.getUnfinishedMessage();

				throw exception;

			} finally {

				if (parsedMessage != null) {
					mergeFrom(parsedMessage);
				}

			}

			return this;

		}

		@Override
		public Builder mergeFrom(ValueMessage other) {
			// Merging the default instance would add nothing, so it returns early.
			if (other == getDefaultInstance()) {
				return this;
			}
			// Only a present value overwrites this builder's value.
			if (other.hasValue()) {
				setValue(other.getValue());
			}
			mergeExtensionFields(other);
			// Unknown fields accumulate: the other message's bytes are appended after this
			// builder's.
			setUnknownFields(getUnknownFields().concat(unknownFieldsOf(other)));
			return this;
		}

	}

	@Override
	public Builder toBuilder() {
		return toBuilderFrom(this);
	}

	/**
	 * -1 means not computed yet, 0 means not initialized and 1 means initialized.
	 */
	public byte memoizedIsInitialized = -1;

	@Override
	public final boolean isInitialized() {
		byte isInitialized = memoizedIsInitialized;
		if (isInitialized == 1) {
			return true;
		}
		if (isInitialized == 0) {
			return false;
		}
		if (!extensionsAreInitialized()) {
			memoizedIsInitialized = 0;
			return false;
		}
		memoizedIsInitialized = 1;
		return true;
	}

	@Override
	public void writeTo(final CodedOutputStream output) throws IOException {

		// Called first so the memoized size is in place before any bytes are written.
		getSerializedSize();

		GeneratedMessageLite.ExtendableMessage<ValueMessage>.ExtensionWriter extensionWriter = newExtensionWriter();

		if ((bitField0_ & 0x00000001) == 0x00000001) {
			output.writeInt32(1, value);

		}

		// Writes the extensions with field numbers below 200.
		extensionWriter.writeUntil(200, output);

		// Unknown fields are written back raw, after the known field and the extensions.
		output.writeRawBytes(unknownFields);

	}

	@Override
	public Parser<ValueMessage> getParserForType() {
		return PARSER;
	}

	public int memoizedSerializedSize = -1;

	@Override
	public int getSerializedSize() {
		int size = memoizedSerializedSize;
		if (size != -1) {
			return size;
		}
		// Example: with value 5 set, field 1 takes 2 bytes, one for the tag and one for the
		// varint. A negative int32 takes 11 bytes, because its varint is sign-extended to 10
		// bytes. Extension and unknown-field sizes are added to this. The result is cached, so
		// later calls return the first figure.
		return memoizedSerializedSize = ((bitField0_ & 0x00000001) == 0x00000001 ? CodedOutputStream.computeInt32Size(1, value) : 0) + extensionsSerializedSize()
				+ unknownFields.size();
	}

	/**
	 * Static setters and getters that let Builder fill in and read a message's fields.
	 */
	public static void assignValue(ValueMessage message, int value) {
		message.value = value;
	}

	public static void setBitField0(ValueMessage message, int bitField0) {
		message.bitField0_ = bitField0;
	}

	public static ByteString unknownFieldsOf(ValueMessage message) {
		return message.unknownFields;
	}

	public static final ValueMessage DEFAULT_INSTANCE;

	static {

		// Built without parsing. initFields leaves value at 0 and the presence bit unset.
		DEFAULT_INSTANCE = new ValueMessage(true);

		DEFAULT_INSTANCE.initFields();

	}

	/**
	 * Each parse runs the stream constructor, which builds a new message.
	 */
	public static Parser<ValueMessage> PARSER = new AbstractParser<ValueMessage>() {

		@Override
		public ValueMessage parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry)
				throws InvalidProtocolBufferException {
			return new ValueMessage(input, registry);
		}

	};

	// END - Boilerplate

}
