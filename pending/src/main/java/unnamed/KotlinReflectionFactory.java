package unnamed;

public class KotlinReflectionFactory
        extends ReflectionMapper {

    /**
     * Owners that are not an OwnerContainer map to the DefaultOwner instance.
     */
    public static OwnerContainer getKotlinOwner(ReceiverKind functionBase) {
        DeclarationContainer owner = functionBase.getOwner();
        return owner instanceof OwnerContainer ? (OwnerContainer) owner : DefaultOwner.INSTANCE;
    }

    @Override
    public ReflectedFunction createFunction(FunctionRef functionReference) {
        return new ReflectedFunctionImpl(getKotlinOwner(functionReference), functionReference.getName(),
                functionReference.getSignature(), functionReference.getBoundReceiver());
    }

    @Override
    public ReflectedClass createSingle(Class f) {
        return ClassCaches.getOrCreateKotlinClass(f);
    }

    /**
     * The name is ignored. Only the class decides the result.
     */
    @Override
    public DeclarationContainer createNamed(Class r, String name) {
        return ClassCaches.getOrCreateKotlinPackage(r);
    }

    @Override
    public ObjectTypeProperty toObjectType(PropertyReference reference) {
        return new ObjectTypePropertyImpl<>(getKotlinOwner(reference), reference.getName(), reference.getSignature(), reference.getBoundReceiver());
    }

    @Override
    public MappedProperty toMapper(ReflectiveProperty mutablePropertyReference1) {
        return new MappedPropertyImpl<>(getKotlinOwner(mutablePropertyReference1),
                mutablePropertyReference1.getName(),
                mutablePropertyReference1.getSignature(), mutablePropertyReference1.getBoundReceiver());
    }

    @Override
    public SetterProperty toSetter(ReflectiveProperty2 mutableStructureHolder0) {
        return new SetterPropertyImpl<>(getKotlinOwner(mutableStructureHolder0),
                mutableStructureHolder0.getName(),
                mutableStructureHolder0.getSignature(), mutableStructureHolder0.getBoundReceiver());
    }

    /**
     * Unlike the other property factories, no bound receiver is passed.
     */
    @Override
    public GetterProperty toGetter(ReflectiveProperty3 structureHolderBase) {
        return new GetterPropertyImpl<>(getKotlinOwner(structureHolderBase), structureHolderBase.getName(),
                structureHolderBase.getSignature());
    }

    /**
     * Renders the lambda's descriptor when reflection resolves to a ReflectedFunctionImpl.
     * Otherwise it falls back to the superclass name.
     */
    @Override
    public String getInterfaceName(FunctionObject lambda) {
        ReflectedFunction reflect = LambdaReflection.reflect(lambda);
        if (reflect != null) {
            ReflectedFunctionImpl f = ReflectionUtil.asFunctionImpl(reflect);
            if (f != null) {
                return SignatureRenderer.DEFAULT.renderLambda(f.getDescriptor());
            }
        }
        return super.getInterfaceName(lambda);
    }

    /**
     * Lambdas use the same naming as interface functions.
     */
    @Override
    public String getLambdaName(LambdaObject lambda) {
        return getInterfaceName(lambda);
    }

}
