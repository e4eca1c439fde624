package unnamed;

import java.util.Map;
import kotlin.reflect.jvm.internal.impl.name.Name;

public final class SpecialSignatureNames extends BuiltinSpecialMethods {
    public static final SpecialSignatureNames INSTANCE = new SpecialSignatureNames();

    /**
     * Returns null when the descriptor has no signature or its signature has no special name.
     */
    public final Name getSpecialName(Refreshable functionDescriptor) {
        iu4.g(functionDescriptor, "functionDescriptor");
        Map<String, Name> signatureToName = BuiltinSpecialMethods.Companion.getSignatureToNameMap();
        String signature = BuiltinSignatures.signatureOf(functionDescriptor);
        if (signature == null) {
            return null;
        }
        return signatureToName.get(signature);
    }

    // True for a built-in function that has an overridden member whose signature has a special name.
    public final boolean hasSpecialName(Refreshable functionDescriptor) {
        iu4.g(functionDescriptor, "functionDescriptor");
        return BuiltinChecks.isBuiltin(functionDescriptor)
                && s72.f(functionDescriptor, false, new SpecialSignatureLookup(functionDescriptor), 1, null) != null;
    }

    /**
     * Requires both the name "removeAt" and the special removeAt signature. A removeAt with any
     * other signature does not match.
     */
    public final boolean isRemoveAtMember(Refreshable descriptor) {
        iu4.g(descriptor, "<this>");
        return iu4.c(descriptor.getName().asString(), "removeAt")
                && iu4.c(BuiltinSignatures.signatureOf(descriptor), BuiltinSpecialMethods.Companion.getRemoveAtSignature().getSignature());
    }
}
