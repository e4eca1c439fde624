/*
 * Judges only pairs of properties with the same name, by whether each lacks a getter; every other
 * pair gets UNKNOWN.
 */
package unnamed;
import kotlin.jvm.internal.Intrinsics;

public final class OverridabilityChecker implements OverridabilityCondition {

    @Override
    public OverridabilityCondition.Contract getContractKind() {
        return OverridabilityCondition.Contract.BOTH;
    }

    @Override
    public OverridabilityCondition.Result checkOverridability(CallableDescriptor superDescriptor, CallableDescriptor subDescriptor, ClassDescriptor subClassDescriptor) {
        Intrinsics.checkNotNullParameter(superDescriptor, "superDescriptor");
        Intrinsics.checkNotNullParameter(subDescriptor, "subDescriptor");
        // This rule does not judge functions, mixed kinds, or properties whose names differ.
        if (!(subDescriptor instanceof PropertyDescriptor) || !(superDescriptor instanceof PropertyDescriptor)) {
            return OverridabilityCondition.Result.UNKNOWN;
        }
        if (!Intrinsics.areEqual(((PropertyDescriptor) subDescriptor).getName(), ((PropertyDescriptor) superDescriptor).getName())) {
            return OverridabilityCondition.Result.UNKNOWN;
        }
        // If both lack a getter the result is OVERRIDABLE, if exactly one does it is INCOMPATIBLE,
        // and if both have getters it falls through to UNKNOWN.
        if (PropertyUtilsKt.hasNoGetter((PropertyDescriptor) subDescriptor) && PropertyUtilsKt.hasNoGetter((PropertyDescriptor) superDescriptor)) {
            return OverridabilityCondition.Result.OVERRIDABLE;
        }
        return PropertyUtilsKt.hasNoGetter((PropertyDescriptor) subDescriptor) || PropertyUtilsKt.hasNoGetter((PropertyDescriptor) superDescriptor) ? OverridabilityCondition.Result.INCOMPATIBLE : OverridabilityCondition.Result.UNKNOWN;
    }

}
