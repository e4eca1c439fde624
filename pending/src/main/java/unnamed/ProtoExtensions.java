package unnamed;

import java.util.List;

/**
 * Protobuf extension definitions. Field numbers are wire tags, so changing one makes previously
 * encoded data parse as unknown fields.
 */
public final class ProtoExtensions {

    /**
     * Singular int32 at field 151 on IndexedMessage, with a default of 0.
     */
    public static final GeneratedMessageLite.GeneratedExtension<IndexedMessage, Integer> sessionIdExtension = GeneratedMessageLite.newSingularGeneratedExtension(IndexedMessage.getDefaultInstance(), 0, null, null, 151, WireFormat.FieldType.INT32, Integer.class);

    /**
     * Repeated, unpacked message list at field 150. Several types reuse 150, which is allowed
     * because extension numbers only need to be unique per extended type.
     */
    public static final GeneratedMessageLite.GeneratedExtension<ContainerMessage, List<AttachedInfo>> containerExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(ContainerMessage.getDefaultInstance(), AttachedInfo.getDefaultInstance(), null, 150, WireFormat.FieldType.MESSAGE, false, AttachedInfo.class);

    public static final GeneratedMessageLite.GeneratedExtension<ElementMessage, List<AttachedInfo>> elementExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(ElementMessage.getDefaultInstance(), AttachedInfo.getDefaultInstance(), null, 150, WireFormat.FieldType.MESSAGE, false, AttachedInfo.class);

    public static final GeneratedMessageLite.GeneratedExtension<EntryMessage, List<AttachedInfo>> entryExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(EntryMessage.getDefaultInstance(), AttachedInfo.getDefaultInstance(), null, 150, WireFormat.FieldType.MESSAGE, false, AttachedInfo.class);

    public static final GeneratedMessageLite.GeneratedExtension<MemberMessage, List<AttachedInfo>> memberExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(MemberMessage.getDefaultInstance(), AttachedInfo.getDefaultInstance(), null, 150, WireFormat.FieldType.MESSAGE, false, AttachedInfo.class);

    /**
     * MemberMessage carries extensions at 150, 151, 152 and 153, and these must stay distinct
     * within that type.
     */
    public static final GeneratedMessageLite.GeneratedExtension<MemberMessage, List<AttachedInfo>> memberExtension152 = GeneratedMessageLite.newRepeatedGeneratedExtension(MemberMessage.getDefaultInstance(), AttachedInfo.getDefaultInstance(), null, 152, WireFormat.FieldType.MESSAGE, false, AttachedInfo.class);

    public static final GeneratedMessageLite.GeneratedExtension<MemberMessage, List<AttachedInfo>> memberExtension153 = GeneratedMessageLite.newRepeatedGeneratedExtension(MemberMessage.getDefaultInstance(), AttachedInfo.getDefaultInstance(), null, 153, WireFormat.FieldType.MESSAGE, false, AttachedInfo.class);

    /**
     * Singular message at field 151, which defaults to Value's default instance.
     */
    public static final GeneratedMessageLite.GeneratedExtension<MemberMessage, AttachedInfo.Entry.Value> memberValueExtension = GeneratedMessageLite.newSingularGeneratedExtension(MemberMessage.getDefaultInstance(), AttachedInfo.Entry.Value.getDefaultInstance(), AttachedInfo.Entry.Value.getDefaultInstance(), null, 151, WireFormat.FieldType.MESSAGE, AttachedInfo.Entry.Value.class);

    public static final GeneratedMessageLite.GeneratedExtension<ValueMessage, List<AttachedInfo>> valueExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(ValueMessage.getDefaultInstance(), AttachedInfo.getDefaultInstance(), null, 150, WireFormat.FieldType.MESSAGE, false, AttachedInfo.class);

    public static final GeneratedMessageLite.GeneratedExtension<MessageRecord2, List<AttachedInfo>> messageRecordExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(MessageRecord2.getDefaultInstance(), AttachedInfo.getDefaultInstance(), null, 150, WireFormat.FieldType.MESSAGE, false, AttachedInfo.class);

    public static final GeneratedMessageLite.GeneratedExtension<PropertyMessage, List<AttachedInfo>> propertyExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(PropertyMessage.getDefaultInstance(), AttachedInfo.getDefaultInstance(), null, 150, WireFormat.FieldType.MESSAGE, false, AttachedInfo.class);

    public static final GeneratedMessageLite.GeneratedExtension<RecordMessage, List<AttachedInfo>> recordExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(RecordMessage.getDefaultInstance(), AttachedInfo.getDefaultInstance(), null, 150, WireFormat.FieldType.MESSAGE, false, AttachedInfo.class);

    /**
     * Only extensions added here are parsed as known fields when this registry is used. Any others
     * stay unknown fields.
     */
    public static void registerExtensions(ExtensionRegistryLite extensionRegistry) {
        extensionRegistry.add(ProtoExtensions.sessionIdExtension);
        extensionRegistry.add(ProtoExtensions.containerExtension);
        extensionRegistry.add(ProtoExtensions.elementExtension);
        extensionRegistry.add(ProtoExtensions.entryExtension);
        extensionRegistry.add(ProtoExtensions.memberExtension);
        extensionRegistry.add(ProtoExtensions.memberExtension152);
        extensionRegistry.add(ProtoExtensions.memberExtension153);
        extensionRegistry.add(ProtoExtensions.memberValueExtension);
        extensionRegistry.add(ProtoExtensions.valueExtension);
        extensionRegistry.add(ProtoExtensions.messageRecordExtension);
        extensionRegistry.add(ProtoExtensions.propertyExtension);
        extensionRegistry.add(ProtoExtensions.recordExtension);
    }
}
