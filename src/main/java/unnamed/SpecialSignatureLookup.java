/*
 * Predicate reporting whether the captured function descriptor's signature is a key of the
 * built-in special-method signature map; the descriptor it is invoked with is only null-checked.
 * hasSpecialName creates one for each call.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SpecialSignatureLookup extends Lambda<Boolean> implements Function1<CallableMemberDescriptor, Boolean> {
    public final Refreshable $functionDescriptor;

    public SpecialSignatureLookup(Refreshable functionDescriptor) {
        super(1);
        this.$functionDescriptor = functionDescriptor;
    }

    @Override
    public final Boolean invoke(CallableMemberDescriptor it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return BuiltinSpecialMethods.Companion.getSignatureToNameMap().containsKey(BuiltinSignatures.signatureOf(this.$functionDescriptor));
    }
}
