package unnamed;

import java.util.Collection;

/**
 * A member descriptor that takes part in overriding (fake overrides, conflicts).
 */
public interface ClassifierDescriptor {
    /** Records the members of the supertypes that this member overrides. */
    void setOverriddenDescriptors(Collection<? extends ClassifierDescriptor> overridden);

    Collection<? extends ClassifierDescriptor> getOverriddenDescriptors();
}
