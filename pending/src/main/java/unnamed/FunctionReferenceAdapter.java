package unnamed;

public class FunctionReferenceAdapter extends BaseFunctionReference {
    public FunctionReferenceAdapter(int arity, DeclarationOwner owner, String name, String signature) {
        // Access flags are 1 when the owner is not a ClassTypeOwner, else 0. The owner must be a
        // JavaClassOwner or the cast fails.
        super(arity, ReceiverKind.NO_RECEIVER, ((JavaClassOwner) owner).getOwnerClass(), name, signature, !(owner instanceof ClassTypeOwner) ? 1 : 0);
    }

    public FunctionReferenceAdapter(int arity, Class clazz, String name, String signature, int accessFlags) {
        super(arity, ReceiverKind.NO_RECEIVER, clazz, name, signature, accessFlags);
    }

    public FunctionReferenceAdapter(int arity, Object receiver, Class clazz, String name, String signature, int accessFlags) {
        super(arity, receiver, clazz, name, signature, accessFlags);
    }
}
