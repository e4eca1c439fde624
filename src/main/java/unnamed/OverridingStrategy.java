/*
 * Callback set for an override-resolution pass. Subclasses decide how to record fake overrides and
 * how to report inheritance or override conflicts between two descriptors. The one concrete step,
 * setOverriddenDescriptors, checks both arguments for null and hands the collection to the member.
 */
package unnamed;

import java.util.Collection;
import kotlin.jvm.internal.Intrinsics;

public abstract class OverridingStrategy {
    public abstract void addFakeOverride(ClassifierDescriptor member);

    public abstract void inheritanceConflict(ClassifierDescriptor first, ClassifierDescriptor second);

    public abstract void overrideConflict(ClassifierDescriptor first, ClassifierDescriptor second);

    public void setOverriddenDescriptors(ClassifierDescriptor member, Collection<? extends ClassifierDescriptor> overridden) {
        Intrinsics.checkNotNullParameter(member, "member");
        Intrinsics.checkNotNullParameter(overridden, "overridden");
        member.setOverriddenDescriptors(overridden);
    }
}
