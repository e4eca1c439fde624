/*
 * Item loader that also visits properties and functions, each visit taking the same three
 * arguments and returning C.
 */
package unnamed;

public interface VisitorWithTargets<A, C> extends ItemLoader<A> {
    public C visitProperty(yc8 propertyDescriptor, MetadataProperty stack,
                           AbstractAnnotatedType variableDescriptor);

    public C visitFunction(yc8 functionDescriptor, MetadataProperty stack,
                           AbstractAnnotatedType variableDescriptor);
}
