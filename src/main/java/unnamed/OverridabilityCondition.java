package unnamed;

/**
 * One rule of whether a member overrides another: checkOverridability gives the rule's verdict (UNKNOWN leaves it
 * to the other rules), and getContractKind which verdicts the rule gives (BOTH: that it may override and that it
 * may not).
 */
public interface OverridabilityCondition {
    enum Contract {
        BOTH
    }

    enum Result {
        OVERRIDABLE,
        INCOMPATIBLE,
        UNKNOWN
    }

    Contract getContractKind();

    Result checkOverridability(CallableDescriptor superDescriptor, CallableDescriptor subDescriptor, ClassDescriptor subClassDescriptor);
}
