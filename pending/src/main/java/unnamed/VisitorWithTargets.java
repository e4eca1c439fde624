package unnamed;

/**
 * A visitor with one callback each for properties and functions, both returning C.
 */
public interface VisitorWithTargets<A, C> extends ItemLoader<A> {
    public C visitProperty(DeclarationContainer propertyDescriptor, MemberData stack,
                           AbstractAnnotatedType variableDescriptor);

    public C visitFunction(DeclarationContainer functionDescriptor, MemberData stack,
                           AbstractAnnotatedType variableDescriptor);
}
