package unnamed;

public class PropertyReferenceImpl extends PropertyReferenceBase {
    public PropertyReferenceImpl(DeclarationContainer owner, String name, String signature) {
        // The owner must be a ClassBasedContainer or the cast throws. Flags is 1 for
        // non-ClassDescriptor owners, otherwise 0.
        super(ReceiverKind.NO_RECEIVER, ((ClassBasedContainer) owner).getOwner(), name, signature, !(owner instanceof ClassDescriptor) ? 1 : 0);
    }

    @Override
    public Object get(Object receiver) {
        return getGetter().call(receiver);
    }

    public PropertyReferenceImpl(Class ownerClass, String name, String signature, int flags) {
        super(ReceiverKind.NO_RECEIVER, ownerClass, name, signature, flags);
    }
}
