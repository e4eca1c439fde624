/*
 * Protobuf lite message with one repeated message field, number 1, holding
 * ProtoBuf.VersionRequirement entries, plus its Builder. The parsing constructor reads tags until
 * the end of input. It collects field 1 into a list and re-encodes every other field into
 * unknownFields, which writeTo emits after the items. Lists held by parsed or built messages are
 * wrapped unmodifiable. The builder copies a list into a new ArrayList before changing it, and
 * tracks that ownership in bit 0 of bitField0. Serialized size and initialization state are
 * memoized in fields that start at -1.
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
 * Protobuf-style message whose only field is repeated field 1 of ProtoBuf.VersionRequirement. Unparsed fields are
 * kept as raw bytes.
 */
public final class ItemListMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
   /**
    * An empty list after initFields, and unmodifiable after parsing or building.
    */
   public List<ProtoBuf.VersionRequirement> items;
   public final ByteString unknownFields;
   /**
    * -1 means not yet checked, 1 means true and 0 means false.
    */
   public byte memoizedIsInitialized = -1;
   /**
    * -1 means not yet computed; once computed the size is never recomputed, so the message must
    * not change after it is sized.
    */
   public int memoizedSerializedSize = -1;
   public static Parser<ItemListMessage> PARSER = new AbstractParser<ItemListMessage>() {
      @Override
      public ItemListMessage parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         // A null marker selects the constructor that parses the stream.
         return new ItemListMessage(input, extensionRegistry, null);
      }
   };
   public static final ItemListMessage DEFAULT_INSTANCE;

   public ItemListMessage(GeneratedMessageLite.Builder builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
   }

   public ItemListMessage(boolean noInit) {
      this.unknownFields = ByteString.EMPTY;
   }

   public static ItemListMessage getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   @Override
   public ItemListMessage getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
   }

   public ItemListMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      this.initFields();
      ByteString.Output unknownFieldsOutput = ByteString.newOutput();
      // Unknown fields are re-encoded into this stream as they are read, tags included.
      CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(unknownFieldsOutput, 1);

      boolean done = false;
      int mutableBitField0 = 0;
      while (!done) {
         try {
            try {
               int tag = input.readTag();
               if (tag != 0) {
                  // Tag 10 is field 1 with wire type 2 (length-delimited): (1 << 3) | 2 = 10.
                  if (tag == 10) {
                     // The first occurrence replaces the shared empty list with a fresh ArrayList;
                     // the bit makes later items append to that list.
                     if ((mutableBitField0 & 1) != 1) {
                        this.items = new ArrayList<>();
                        mutableBitField0 = 1;
                     }

                     this.items.add(input.readMessage(ProtoBuf.VersionRequirement.PARSER, extensionRegistry));
                     continue;
                  }

                  // When parseUnknownField returns false, the loop stops just as it does for tag
                  // 0.
                  if (this.parseUnknownField(input, unknownFieldsCodedOutput, extensionRegistry, tag)) {
                     continue;
                  }
               }

               done = true;
            } catch (InvalidProtocolBufferException e) {
               throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
               throw (new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this);
            }
         } catch (Throwable e) {
            // On any failure the items read so far are still frozen and the unknown bytes
            // captured, so the unfinished message attached to the exception is complete before it
            // is rethrown.
            if ((mutableBitField0 & 1) == 1) {
               this.items = Collections.unmodifiableList(this.items);
            }

            try {
               unknownFieldsCodedOutput.flush();
            } catch (IOException ignored) {
            } finally {
               this.unknownFields = unknownFieldsOutput.toByteString();
            }

            this.makeExtensionsImmutable();
            throw e;
         }
      }

      if ((mutableBitField0 & 1) == 1) {
         this.items = Collections.unmodifiableList(this.items);
      }

      try {
         unknownFieldsCodedOutput.flush();
      } catch (IOException ignored) {
      } finally {
         this.unknownFields = unknownFieldsOutput.toByteString();
      }

      this.makeExtensionsImmutable();
   }

   @Override
   public Parser<ItemListMessage> getParserForType() {
      return PARSER;
   }

   private void initFields() {
      this.items = Collections.emptyList();
   }

   @Override
   public final boolean isInitialized() {
      byte isInitialized = this.memoizedIsInitialized;
      if (isInitialized == 1) {
         return true;
      } else if (isInitialized == 0) {
         return false;
      } else {
         // No field is required, so the first check stores 1 and every later call returns true.
         this.memoizedIsInitialized = (byte)1;
         return true;
      }
   }

   @Override
   public void writeTo(CodedOutputStream output) throws IOException {
      // Called so the size is memoized before writing.
      this.getSerializedSize();

      for(int i = 0; i < this.items.size(); ++i) {
         output.writeMessage(1, this.items.get(i));
      }

      // Unknown fields always come after all the items, so fields that were interleaved with items
      // in the input come out reordered.
      output.writeRawBytes(this.unknownFields);
   }

   @Override
   public int getSerializedSize() {
      int size = this.memoizedSerializedSize;
      if (size != -1) {
         return size;
      } else {
         size = 0;

         for(int i = 0; i < this.items.size(); ++i) {
            // Each entry counts its tag, its length varint and its body. Example: an item with a
            // 5-byte body adds 1 + 1 + 5 = 7.
            size += CodedOutputStream.computeMessageSize(1, this.items.get(i));
         }

         size += this.unknownFields.size();
         this.memoizedSerializedSize = size;
         return size;
      }
   }

   public int getItemCount() {
      return this.items.size();
   }

   public List<ProtoBuf.VersionRequirement> getItemList() {
      return this.items;
   }

   public static ItemListMessage.Builder newBuilder() {
      return ItemListMessage.Builder.newInstance();
   }

   @Override
   public ItemListMessage.Builder newBuilderForType() {
      return newBuilder();
   }

   public static ItemListMessage.Builder newBuilder(ItemListMessage prototype) {
      return newBuilder().mergeFrom(prototype);
   }

   @Override
   public ItemListMessage.Builder toBuilder() {
      return newBuilder(this);
   }

   public ItemListMessage(GeneratedMessageLite.Builder builder, MessageAccessTag marker) {
      this(builder);
   }

   public ItemListMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry, MessageAccessTag marker) throws InvalidProtocolBufferException {
      this(input, extensionRegistry);
   }

   static {
      // Built with the non-parsing constructor, so it has empty unknownFields; initFields then
      // gives it an empty item list.
      DEFAULT_INSTANCE = new ItemListMessage(true);
      getDefaultInstance().initFields();
   }

   /**
    * Static accessors that let the Builder read and set the message's private state.
    */
   public static List setItems(ItemListMessage message, List items) {
      return message.items = items;
   }

   public static ByteString getUnknownFields(ItemListMessage message) {
      return message.unknownFields;
   }

   public static List getItems(ItemListMessage message) {
      return message.items;
   }

   public static final class Builder extends GeneratedMessageLite.Builder<ItemListMessage, ItemListMessage.Builder> implements MessageLiteOrBuilder {
      /**
       * Bit 0 set means items is a mutable ArrayList owned by this builder; clear means the list
       * may be shared or unmodifiable.
       */
      public int bitField0;
      public List<ProtoBuf.VersionRequirement> items;

      public Builder() {
         this.items = Collections.emptyList();
         this.initFields();
      }

      public static ItemListMessage.Builder newInstance() {
         return create();
      }

      public static ItemListMessage.Builder create() {
         return new ItemListMessage.Builder();
      }

      @Override
      public ItemListMessage getDefaultInstanceForType() {
         return ItemListMessage.getDefaultInstance();
      }

      /**
       * No field is required, so a builder is always initialized, as the message is.
       */
      @Override
      public final boolean isInitialized() {
         return true;
      }

      @Override
      public ItemListMessage.Builder clone() {
         return create().mergeFrom(this.buildPartial());
      }

      @Override
      public ItemListMessage build() {
         ItemListMessage result = this.buildPartial();
         if (result.isInitialized()) {
            return result;
         } else {
            throw AbstractMessageLite.Builder.newUninitializedMessageException(result);
         }
      }

      public ItemListMessage buildPartial() {
         ItemListMessage result = new ItemListMessage(this, null);
         if ((this.bitField0 & 1) == 1) {
            // Freezes the list and clears bit 0, so a later add copies the list instead of
            // changing the built message.
            this.items = Collections.unmodifiableList(this.items);
            this.bitField0 &= -2;
         }

         ItemListMessage.setItems(result, this.items);
         return result;
      }

      @Override
      public ItemListMessage.Builder mergeFrom(ItemListMessage other) {
         // Merging the default instance does nothing, unknown fields included.
         if (other == ItemListMessage.getDefaultInstance()) {
            return this;
         } else {
            if (!ItemListMessage.getItems(other).isEmpty()) {
               if (this.items.isEmpty()) {
                  // Shares the other message's list without copying; with bit 0 clear, any later
                  // add copies it first.
                  this.items = ItemListMessage.getItems(other);
                  this.bitField0 &= -2;
               } else {
                  this.ensureItemsIsMutable();
                  this.items.addAll(ItemListMessage.getItems(other));
               }
            }

            // Unknown bytes are appended, so merging the same message twice repeats them.
            this.setUnknownFields(this.getUnknownFields().concat(ItemListMessage.getUnknownFields(other)));
            return this;
         }
      }

      @Override
      public ItemListMessage.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         ItemListMessage parsedMessage = null;

         try {
            parsedMessage = ItemListMessage.PARSER.parsePartialFrom(input, extensionRegistry);
         } catch (InvalidProtocolBufferException e) {
            // The partly parsed message is still merged in finally before the exception
            // propagates.
            parsedMessage = (ItemListMessage)e.getUnfinishedMessage();
            throw e;
         } finally {
            if (parsedMessage != null) {
               this.mergeFrom(parsedMessage);
            }

         }

         return this;
      }

      private void initFields() {
      }

      public final void ensureItemsIsMutable() {
         // Copy-on-write: only the first change after sharing makes a copy.
         if ((this.bitField0 & 1) != 1) {
            this.items = new ArrayList<>(this.items);
            this.bitField0 |= 1;
         }

      }
   }
}
