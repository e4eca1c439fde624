/*
 * Answers questions about built-in functions whose signatures appear in the BuiltinSpecialMethods
 * signature-to-name table: the special name for a descriptor, whether a built-in passes the
 * special-signature lookup, and whether a member is removeAt. Every check derives the signature
 * through BuiltinSignatures.signatureOf.
 */
package unnamed;

import java.util.Map;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.jvm.internal.Intrinsics;

public final class SpecialSignatureNames extends BuiltinSpecialMethods {
    public static final SpecialSignatureNames INSTANCE = new SpecialSignatureNames();

    /**
     * Returns null both when no signature can be computed and when the signature has no entry in
     * the map.
     */
    public final Name getSpecialName(Refreshable functionDescriptor) {
        Intrinsics.checkNotNullParameter(functionDescriptor, "functionDescriptor");
        Map<String, Name> signatureToName = BuiltinSpecialMethods.Companion.getSignatureToNameMap();
        String signature = BuiltinSignatures.signatureOf(functionDescriptor);
        if (signature == null) {
            return null;
        }
        return signatureToName.get(signature);
    }

    // True for a built-in function that has an overridden member whose signature has a special name.
    public final boolean hasSpecialName(Refreshable functionDescriptor) {
        Intrinsics.checkNotNullParameter(functionDescriptor, "functionDescriptor");
        return BuiltinChecks.isBuiltin(functionDescriptor)
                && DescriptorUtilsKt.f(functionDescriptor, false, new SpecialSignatureLookup(functionDescriptor), 1, null) != null;
    }

    /**
     * The name and the computed signature must both match, so a removeAt with any other signature
     * gives false.
     */
    public final boolean isRemoveAtMember(Refreshable descriptor) {
        Intrinsics.checkNotNullParameter(descriptor, "<this>");
        return Intrinsics.areEqual(descriptor.getName().asString(), "removeAt")
                && Intrinsics.areEqual(BuiltinSignatures.signatureOf(descriptor), BuiltinSpecialMethods.Companion.getRemoveAtSignature().getSignature());
    }
}
