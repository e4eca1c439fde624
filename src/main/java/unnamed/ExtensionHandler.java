/*
 * Declares the operations a concrete handler must supply to read, size, write and store protobuf
 * extension fields, generic over the extension descriptor type T. The parsing methods receive the
 * message object, an ExtensionRegistry and a FieldSet<T> to work with. parseUnknownField takes and
 * returns a UB value, so unknown-field data can be threaded through successive calls.
 */
package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import java.io.IOException;
import java.util.Map;

public abstract class ExtensionHandler<T extends FieldSet.FieldDescriptorLike<T>> {

    public abstract boolean hasExtensions(MessageLite paramMessageLite);

    public abstract FieldSet<T> getExtension(Object paramObject);

    public abstract void parseExtensionField(ByteString paramCodedInput, Object paramObject, ExtensionRegistry paramExtensionRegistry, FieldSet<T> paramFieldSet) throws IOException;

    public abstract void parseMessageSetItem(Reader2 paramReader, Object paramObject, ExtensionRegistry paramExtensionRegistry, FieldSet<T> paramFieldSet) throws IOException;

    public abstract Object parseField(ExtensionRegistry paramExtensionRegistry, MessageLite paramMessageLite, int paramInt);

    public abstract int getSerializedSize(Map.Entry<?, ?> paramEntry);

    public abstract void prepareExtensions(Object paramObject);

    public abstract FieldSet<T> findExtensionByNumber(Object paramObject);

    public abstract void serializeExtension(Writer2 paramWriter2, Map.Entry<?, ?> paramEntry) throws IOException;

    public abstract <UT, UB> UB parseUnknownField(Reader2 paramReader, Object paramObject, ExtensionRegistry paramExtensionRegistry, FieldSet<T> paramFieldSet, UB paramUB, MessageMerger<UT, UB> paramUnknownFieldSchema) throws IOException;
}
