package unnamed;

/**
 * What is done when members of a class and its supertypes clash: inheritanceConflict for two
 * inherited members that conflict, overrideConflict for a member that conflicts with the one it
 * overrides.
 */
public abstract class ConflictStrategy {
    public abstract void b(CallableMemberDescriptor first, CallableMemberDescriptor second);

    public abstract void c(CallableMemberDescriptor fromSuper, CallableMemberDescriptor fromCurrent);
}
