/*
 * Declares protobuf extension fields that attach lists of ProtoBuf.Annotation, plus an int and a
 * single annotation value, to Kotlin metadata messages. The extended messages include Package,
 * Class, Constructor, Function, Property, Type and TypeParameter. Each field is built once as a
 * static constant from the extended message type, field number, wire type and element class.
 * registerExtensions adds every one of them to an ExtensionRegistryLite. Extension values can be
 * read back as typed values only from messages parsed with a registry that holds them.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite;
import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.WireFormat;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;
import java.util.List;

public final class ProtoExtensions {

    /**
     * Singular int32 at field 151 on ProtoBuf.Package, with a default of 0.
     */
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Package, Integer> sessionIdExtension = GeneratedMessageLite.newSingularGeneratedExtension(ProtoBuf.Package.getDefaultInstance(), 0, null, null, 151, WireFormat.FieldType.INT32, Integer.class);

    /**
     * Repeated annotation messages on ProtoBuf.Class at field 150. The false argument marks the
     * field as not packed; message-typed fields cannot be packed anyway.
     */
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Class, List<ProtoBuf.Annotation>> containerExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf.Class.getDefaultInstance(), ProtoBuf.Annotation.getDefaultInstance(), null, 150, WireFormat.FieldType.MESSAGE, false, ProtoBuf.Annotation.class);

    /**
     * Field 150 again, this time on Constructor. Extension numbers only have to be unique within
     * one extended type, so reusing 150 across messages is allowed.
     */
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Constructor, List<ProtoBuf.Annotation>> elementExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf.Constructor.getDefaultInstance(), ProtoBuf.Annotation.getDefaultInstance(), null, 150, WireFormat.FieldType.MESSAGE, false, ProtoBuf.Annotation.class);

    /**
     * Repeated annotations on ProtoBuf.Function at field 150.
     */
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Function, List<ProtoBuf.Annotation>> entryExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf.Function.getDefaultInstance(), ProtoBuf.Annotation.getDefaultInstance(), null, 150, WireFormat.FieldType.MESSAGE, false, ProtoBuf.Annotation.class);

    /**
     * Repeated annotations on ProtoBuf.Property at field 150, the first of its four extensions.
     */
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Property, List<ProtoBuf.Annotation>> memberExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf.Property.getDefaultInstance(), ProtoBuf.Annotation.getDefaultInstance(), null, 150, WireFormat.FieldType.MESSAGE, false, ProtoBuf.Annotation.class);

    /**
     * ProtoBuf.Property carries extensions at 150, 151, 152 and 153, and these must stay distinct
     * within that type.
     */
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Property, List<ProtoBuf.Annotation>> memberExtension152 = GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf.Property.getDefaultInstance(), ProtoBuf.Annotation.getDefaultInstance(), null, 152, WireFormat.FieldType.MESSAGE, false, ProtoBuf.Annotation.class);

    /**
     * Repeated annotations on ProtoBuf.Property at field 153.
     */
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Property, List<ProtoBuf.Annotation>> memberExtension153 = GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf.Property.getDefaultInstance(), ProtoBuf.Annotation.getDefaultInstance(), null, 153, WireFormat.FieldType.MESSAGE, false, ProtoBuf.Annotation.class);

    /**
     * Singular Argument.Value message on Property at field 151. Its default is the Value default
     * instance, so reading it when it is unset yields an empty value instead of null.
     */
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Property, ProtoBuf.Annotation.Argument.Value> memberValueExtension = GeneratedMessageLite.newSingularGeneratedExtension(ProtoBuf.Property.getDefaultInstance(), ProtoBuf.Annotation.Argument.Value.getDefaultInstance(), ProtoBuf.Annotation.Argument.Value.getDefaultInstance(), null, 151, WireFormat.FieldType.MESSAGE, ProtoBuf.Annotation.Argument.Value.class);

    /**
     * Repeated annotations on ValueMessage at field 150.
     */
    public static final GeneratedMessageLite.GeneratedExtension<ValueMessage, List<ProtoBuf.Annotation>> valueExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(ValueMessage.getDefaultInstance(), ProtoBuf.Annotation.getDefaultInstance(), null, 150, WireFormat.FieldType.MESSAGE, false, ProtoBuf.Annotation.class);

    /**
     * Repeated annotations on MessageRecord2 at field 150.
     */
    public static final GeneratedMessageLite.GeneratedExtension<MessageRecord2, List<ProtoBuf.Annotation>> messageRecordExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(MessageRecord2.getDefaultInstance(), ProtoBuf.Annotation.getDefaultInstance(), null, 150, WireFormat.FieldType.MESSAGE, false, ProtoBuf.Annotation.class);

    /**
     * Repeated annotations on ProtoBuf.Type at field 150.
     */
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Type, List<ProtoBuf.Annotation>> propertyExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf.Type.getDefaultInstance(), ProtoBuf.Annotation.getDefaultInstance(), null, 150, WireFormat.FieldType.MESSAGE, false, ProtoBuf.Annotation.class);

    /**
     * Repeated annotations on ProtoBuf.TypeParameter at field 150.
     */
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.TypeParameter, List<ProtoBuf.Annotation>> recordExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf.TypeParameter.getDefaultInstance(), ProtoBuf.Annotation.getDefaultInstance(), null, 150, WireFormat.FieldType.MESSAGE, false, ProtoBuf.Annotation.class);

    /**
     * The order of the add calls does not matter, because the registry looks each extension up by
     * its containing type and field number. A parser of these messages must be given this registry
     * before parsing.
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
