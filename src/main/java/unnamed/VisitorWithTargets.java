package unnamed;

/**
 * A visitor with one callback each for properties and functions, both returning C.
 */
public interface VisitorWithTargets<A, C> extends ItemLoader<A> {
    public C visitProperty(yc8 propertyDescriptor, mc8 stack,
                           AbstractAnnotatedType variableDescriptor);

    public C visitFunction(yc8 functionDescriptor, mc8 stack,
                           AbstractAnnotatedType variableDescriptor);
}
