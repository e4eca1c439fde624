/*
 * Protocol buffer lite message with one repeated string field, number 1, built on the protobuf
 * runtime inside kotlin-reflect. The stream constructor parses it, the Builder assembles or merges
 * it, and writeTo serializes it. The Builder shares items lists with messages and copies a list
 * before changing it, tracking this with bit 0 of bitField0_. Serialized size and initialization
 * state are cached on each instance.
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
import kotlin.reflect.jvm.internal.impl.protobuf.LazyStringArrayList;
import kotlin.reflect.jvm.internal.impl.protobuf.LazyStringList;
import kotlin.reflect.jvm.internal.impl.protobuf.MessageLiteOrBuilder;
import kotlin.reflect.jvm.internal.impl.protobuf.Parser;
import kotlin.reflect.jvm.internal.impl.protobuf.ProtocolStringList;
import java.io.IOException;

public final class StringListMessage extends GeneratedMessageLite
    implements MessageLiteOrBuilder
{
	/**
	 * parsePartialFrom hands the stream to the parsing constructor, which on error attaches the
	 * partly filled message to the exception.
	 */
	public static Parser<StringListMessage> parser = new AbstractParser<StringListMessage>()
	{
		@Override
		public StringListMessage parsePartialFrom(
			final CodedInputStream input,
			final ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException
		{
			return new StringListMessage(input, extensionRegistry, null);
		}
	};
	public static final StringListMessage defaultInstance = new StringListMessage(true);
	// -1 means not computed yet
	public byte memoizedIsInitialized = -1;
	/**
	 * Stays -1 until getSerializedSize caches the total; nothing resets it, so items must not
	 * change after the size has been computed.
	 */
	public int memoizedSerializedSize = -1;
	/**
	 * Bytes of fields this message does not recognize, kept so writeTo can write them back after
	 * the items.
	 */
	public final ByteString unknownFields;
	public LazyStringList items;

	static
	{
		// Static initializers run in text order, so this runs after defaultInstance exists and
		// gives it the EMPTY list that the noInit constructor leaves unset.
		defaultInstance.initFields();
	}

	public StringListMessage(final CodedInputStream input,
		final ExtensionRegistryLite extensionRegistry,
		final MessageAccessTag accessTag) throws InvalidProtocolBufferException
	{
		this(input, extensionRegistry);
	}

	public static LazyStringList getItems(final StringListMessage message)
	{
		return message.items;
	}

	/**
	 * Stores the given list as it is and returns it; buildPartial uses this to hand the builder's
	 * list to the new message.
	 */
	public static LazyStringList setItems(final StringListMessage message, final LazyStringList items)
	{
		message.items = items;
		return items;
	}

	public static ByteString getUnknownFields(final StringListMessage message)
	{
		return message.unknownFields;
	}

	public static StringListMessage getDefaultInstance()
	{
		return defaultInstance;
	}

	private void initFields()
	{
		items = LazyStringArrayList.EMPTY;
	}

	@Override
	public StringListMessage getDefaultInstanceForType()
	{
		return defaultInstance;
	}

	public static StringListMessage.Builder newBuilder()
	{
		return StringListMessage.Builder.newBuilder();
	}

	public static StringListMessage.Builder newBuilder(final StringListMessage prototype)
	{
		return newBuilder().mergeFrom(prototype);
	}

	@Override
	public void writeTo(final CodedOutputStream output) throws IOException
	{
		// Fills the size cache before any bytes are written.
		getSerializedSize();
		for(int i = 0; i < items.size(); i++)
		{
			// Each item is written as field 1 with the length-delimited wire type, the tag value
			// 10 that the parsing constructor matches.
			output.writeBytes(1, items.getByteString(i));
		}
		output.writeRawBytes(unknownFields);
	}

	@Override
	public Parser<StringListMessage> getParserForType()
	{
		return parser;
	}

	@Override
	public int getSerializedSize()
	{
		int size = memoizedSerializedSize;
		if(size != -1)
		{
			return size;
		}
		// Each item costs its length prefix plus its bytes. Example: items "ab" and "c" give 3 + 2
		// = 5 data bytes, and one tag byte each makes 7 before the unknown field bytes are added.
		int dataSize = 0;
		for(int i = 0; i < items.size(); i++)
		{
			dataSize += CodedOutputStream.computeBytesSizeNoTag(items.getByteString(i));
		}
		// one tag byte per item
		return memoizedSerializedSize = dataSize + getItemsList().size() + unknownFields.size();
	}

	@Override
	public final boolean isInitialized()
	{
		final byte isInitialized = memoizedIsInitialized;
		if(isInitialized == 1)
		{
			return true;
		}
		if(isInitialized == 0)
		{
			return false;
		}
		// With no required fields the first call caches 1 and returns true.
		memoizedIsInitialized = 1;
		return true;
	}

	public String getItem(final int index)
	{
		return items.get(index);
	}

	public ProtocolStringList getItemsList()
	{
		return items;
	}

	@Override
	public StringListMessage.Builder newBuilderForType()
	{
		return newBuilder();
	}

	@Override
	public StringListMessage.Builder toBuilder()
	{
		return newBuilder(this);
	}

	public StringListMessage(final GeneratedMessageLite.Builder builder, final MessageAccessTag accessTag)
	{
		this(builder);
	}

	/**
	 * Takes only the unknown fields from the builder; items stays null until buildPartial sets it
	 * through setItems.
	 */
	public StringListMessage(final GeneratedMessageLite.Builder builder)
	{
		super(builder);
		unknownFields = builder.getUnknownFields();
	}

	public StringListMessage(final boolean noInit)
	{
		// Used for defaultInstance; items is left unset here.
		unknownFields = ByteString.EMPTY;
	}

	public StringListMessage(final CodedInputStream input,
		final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
	{
		// Starting from EMPTY means a stream with no field 1 entries still yields a non-null list.
		initFields();
		// Bit 0 records that items has been replaced by a new mutable list during this parse.
		int mutable_bitField0_ = 0;
		final ByteString.Output unknownFields = ByteString.newOutput();
		final CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(unknownFields, 1);
		try
		{
			boolean done = false;
			while(!done)
			{
				final int tag = input.readTag();
				switch (tag)
				{
					// Tag 0 marks the end of the input.
					case 0:
					{
						done = true;
						break;
					}

					default:
					{
						// parseUnknownField copies an unrecognized field into the buffer; a false
						// result is an end-group tag, which also ends parsing.
						if(!parseUnknownField(input, unknownFieldsCodedOutput, extensionRegistry, tag))
						{
							done = true;
						}
						break;
					}

					// 10 is field 1 with wire type 2 (1 << 3 | 2). The first entry replaces the
					// shared EMPTY list with a new one so EMPTY itself is never changed.
					case 10:
					{
						final ByteString bs = input.readBytes();
						if((mutable_bitField0_ & 0x00000001) != 0x00000001)
						{
							items = new LazyStringArrayList();
							mutable_bitField0_ |= 0x00000001;
						}
						items.add(bs);
						break;
					}
				}
			}
		}
		catch (final InvalidProtocolBufferException e)
		{
			// Attaching the partial message lets Builder.mergeFrom keep what was read before the
			// error.
			throw e.setUnfinishedMessage(this);
		}
		catch (final IOException e)
		{
			throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
		}
		finally
		{
			// Runs even after an error, so a partly parsed message still gets an unmodifiable list
			// and its collected unknown fields.
			if((mutable_bitField0_ & 0x00000001) == 0x00000001)
			{
				items = items.getUnmodifiableView();
			}
			try
			{
				unknownFieldsCodedOutput.flush();
			}
			catch(final IOException e) {}
			finally
			{
				this.unknownFields = unknownFields.toByteString();
			}
			makeExtensionsImmutable();
		}
	}

	/**
	 * items starts as the shared EMPTY list; bit 0 of bitField0_ is set only while items is a
	 * private mutable copy.
	 */
	public static final class Builder
		extends GeneratedMessageLite.Builder<StringListMessage, StringListMessage.Builder>
		implements MessageLiteOrBuilder
	{
		public Builder()
		{
			initFields();
		}

		public int bitField0_;
		public LazyStringList items = LazyStringArrayList.EMPTY;

		public static StringListMessage.Builder newBuilder()
		{
			return Builder.create();
		}

		@Override
		public StringListMessage.Builder clone()
		{
			// Builds a snapshot and merges it into a fresh builder; building freezes this
			// builder's list, so a later change here copies it first.
			return create().mergeFrom(buildPartial());
		}

		@Override
		public StringListMessage build()
		{
			final StringListMessage result = buildPartial();
			if(!result.isInitialized())
			{
				throw AbstractMessageLite.Builder.newUninitializedMessageException(result);
			}
			return result;
		}

		public StringListMessage buildPartial()
		{
			final StringListMessage result = new StringListMessage(this, null);
			// Freezes a private list and clears the bit, so the next change through
			// ensureItemsIsMutable copies it instead of altering the built message's list.
			if((bitField0_ & 0x00000001) == 0x00000001)
			{
				items = items.getUnmodifiableView();
				bitField0_ = (bitField0_ & ~0x00000001);
			}
			StringListMessage.setItems(result, items);
			return result;
		}

		@Override
		public StringListMessage.Builder mergeFrom(final StringListMessage other)
		{
			// Merging the default instance changes nothing.
			if(other == StringListMessage.getDefaultInstance())
			{
				return this;
			}
			if(!StringListMessage.getItems(other).isEmpty())
			{
				// An empty builder takes the other list without copying and clears the bit.
				// Example: builder ["a"] merged with ["b", "c"] copies its list first and ends as
				// ["a", "b", "c"].
				if(items.isEmpty())
				{
					items = StringListMessage.getItems(other);
					bitField0_ = (bitField0_ & ~0x00000001);
				}
				else
				{
					ensureItemsIsMutable();
					items.addAll(StringListMessage.getItems(other));
				}

			}
			// Unknown fields of the other message are appended after this builder's own.
			setUnknownFields(getUnknownFields().concat(
				StringListMessage.getUnknownFields(other)));
			return this;
		}

		@Override
		public StringListMessage.Builder mergeFrom(
			final CodedInputStream input,
			final ExtensionRegistryLite extensionRegistry)
			throws IOException
		{
			StringListMessage parsedMessage = null;
			try
			{
				parsedMessage = StringListMessage.parser.parsePartialFrom(input, extensionRegistry);
			}
			catch(final InvalidProtocolBufferException e)
			{
				// Whatever was read before the error is still merged by the finally block, and
				// then the exception is rethrown.
				parsedMessage = (StringListMessage) e.getUnfinishedMessage();
				throw e;
			}
			finally
			{
				if(parsedMessage != null)
				{
					mergeFrom(parsedMessage);
				}
			}
			return this;
		}

		/**
		 * Copies items into a new list only while bit 0 is clear; once it is set, later calls keep
		 * the same list.
		 */
		public final void ensureItemsIsMutable()
		{
			if((bitField0_ & 0x00000001) != 0x00000001)
			{
				items = new LazyStringArrayList(items);
				bitField0_ |= 0x00000001;
			}
		}

		private void initFields() {}

		@Override
		public StringListMessage getDefaultInstanceForType()
		{
			return StringListMessage.getDefaultInstance();
		}

		/**
		 * The message has no required fields, so a builder is always initialized.
		 */
		@Override
		public boolean isInitialized()
		{
			return true;
		}

		public static Builder create()
		{
			return new Builder();
		}
	}
}
