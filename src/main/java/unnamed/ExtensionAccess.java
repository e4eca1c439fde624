/*
 * Reads protobuf-style extensions from extensible messages and returns null instead of a value
 * when nothing is present. getExtension first checks hasExtension, and getExtensionAt checks the
 * index against the repeated extension's count, so neither reaches the message's getters for
 * absent data.
 */
package unnamed;

import java.util.List;

public final class ExtensionAccess {
    public static final <M extends ProtoBase.ExtensibleMessage<M>, T> T getExtension(ProtoBase.ExtensibleMessage<M> message, ProtoBase.ExtensionField<M, T> extensionField) {
        NullChecks.checkParameter(message, "<this>");
        NullChecks.checkParameter(extensionField, "extension");
        if (message.hasExtension(extensionField)) {
            return message.getExtension(extensionField);
        }
        return null;
    }

    public static final <M extends ProtoBase.ExtensibleMessage<M>, T> T getExtensionAt(ProtoBase.ExtensibleMessage<M> message, ProtoBase.ExtensionField<M, List<T>> extensionField, int i) {
        NullChecks.checkParameter(message, "<this>");
        NullChecks.checkParameter(extensionField, "extension");
        // Negative indexes are not filtered here; only indexes at or past the count yield null.
        if (i < message.getExtensionCount(extensionField)) {
            return message.getRepeatedExtension(extensionField, i);
        }
        return null;
    }
}
