/*
 * Turns compiled Kotlin callable references into kotlin-reflect objects. Function and property
 * references become the matching Impl built from their owner, name and signature, plus the bound
 * receiver where the constructor takes one. Classes and packages come from ClassCaches, and lambda
 * names are rendered from the descriptor that reflection recovers.
 */
package unnamed;

import kotlin.jvm.internal.CallableReference;
import kotlin.jvm.internal.FunctionBase;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference1;
import kotlin.jvm.internal.PropertyReference2;
import kotlin.reflect.KClass;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KFunction;
import kotlin.reflect.KMutableProperty1;
import kotlin.reflect.KProperty0;
import kotlin.reflect.KProperty1;
import kotlin.reflect.KProperty2;
import kotlin.reflect.jvm.ReflectLambdaKt;
import kotlin.reflect.jvm.internal.EmptyContainerForLocal;
import kotlin.reflect.jvm.internal.KDeclarationContainerImpl;
import kotlin.reflect.jvm.internal.KFunctionImpl;
import kotlin.reflect.jvm.internal.KMutableProperty1Impl;
import kotlin.reflect.jvm.internal.KProperty0Impl;
import kotlin.reflect.jvm.internal.KProperty1Impl;
import kotlin.reflect.jvm.internal.KProperty2Impl;
import kotlin.reflect.jvm.internal.ReflectionObjectRenderer;
import kotlin.reflect.jvm.internal.UtilKt;

public class KotlinReflectionFactory
        extends ReflectionMapper {

    /**
     * Owners that are not a KDeclarationContainerImpl map to the EmptyContainerForLocal instance.
     */
    public static KDeclarationContainerImpl getKotlinOwner(CallableReference functionBase) {
        KDeclarationContainer owner = functionBase.getOwner();
        // Any owner that is not a KDeclarationContainerImpl maps to the one shared
        // EmptyContainerForLocal, so the Impl constructors below always get a container.
        return owner instanceof KDeclarationContainerImpl ? (KDeclarationContainerImpl) owner : EmptyContainerForLocal.INSTANCE;
    }

    @Override
    public KFunction wrapFunction(FunctionReference functionReference) {
        // The bound receiver is passed along, so a reference bound to an instance keeps that
        // instance.
        return new KFunctionImpl(getKotlinOwner(functionReference), functionReference.getName(),
                functionReference.getSignature(), functionReference.getBoundReceiver());
    }

    @Override
    public KClass createSingle(Class f) {
        return ClassCaches.getOrCreateKotlinClass(f);
    }

    @Override
    public KDeclarationContainer createNamed(Class r, String name) {
        // The name argument is not used; the package is looked up by class alone.
        return ClassCaches.getOrCreateKotlinPackage(r);
    }

    @Override
    public KMutableProperty1 toObjectType(MutablePropertyReference1 reference) {
        return new KMutableProperty1Impl<>(getKotlinOwner(reference), reference.getName(), reference.getSignature(), reference.getBoundReceiver());
    }

    @Override
    public KProperty0 toMapper(ReflectiveProperty mutablePropertyReference1) {
        return new KProperty0Impl<>(getKotlinOwner(mutablePropertyReference1),
                mutablePropertyReference1.getName(),
                mutablePropertyReference1.getSignature(), mutablePropertyReference1.getBoundReceiver());
    }

    @Override
    public KProperty1 toSetter(ReflectiveProperty2 mutableStructureHolder0) {
        return new KProperty1Impl<>(getKotlinOwner(mutableStructureHolder0),
                mutableStructureHolder0.getName(),
                mutableStructureHolder0.getSignature(), mutableStructureHolder0.getBoundReceiver());
    }

    @Override
    public KProperty2 toGetter(PropertyReference2 structureHolderBase) {
        // Unlike the other property wrappers, no bound receiver is passed here: the two-receiver
        // property is built from owner, name and signature only.
        return new KProperty2Impl<>(getKotlinOwner(structureHolderBase), structureHolderBase.getName(),
                structureHolderBase.getSignature());
    }

    /**
     * Renders the lambda's descriptor when reflection resolves to a KFunctionImpl.
     * Otherwise it falls back to the superclass name.
     */
    @Override
    public String getInterfaceName(FunctionBase lambda) {
        // reflect yields null when no function can be recovered from the lambda, and
        // asKFunctionImpl yields null for other KFunction kinds. In both cases the superclass name
        // is used.
        KFunction reflect = ReflectLambdaKt.reflect(lambda);
        if (reflect != null) {
            KFunctionImpl f = UtilKt.asKFunctionImpl(reflect);
            if (f != null) {
                return ReflectionObjectRenderer.INSTANCE.renderLambda(f.getDescriptor());
            }
        }
        return super.getInterfaceName(lambda);
    }

    @Override
    public String getLambdaName(Lambda lambda) {
        // Lambda is a FunctionBase, so lambdas reuse the same descriptor rendering and fallback.
        return getInterfaceName(lambda);
    }

}
