/*
 * Describes a deprecated annotation whose argument map is built lazily from
 * DeprecatedArgumentsFactory through the context's storage manager.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty1;
import kotlin.reflect.jvm.internal.impl.name.Name;

import java.util.Map;
import kotlin.reflect.jvm.internal.impl.storage.NotNullLazyValue;
import kotlin.reflect.jvm.internal.impl.builtins.StandardNames;

public final class DeprecatedAnnotationDescriptor extends BaseAnnotationDescriptor {

    /**
     * Property metadata for allValueArguments, passed to the lazy-value getter so the delegate
     * knows which property it is serving.
     */
    public static final KProperty1<?, ?>[] DELEGATED_PROPERTIES =
            new KProperty1[]{DescriptorUtils.getConstructorInfo(new PropertyReferenceImpl(DescriptorUtils.getTypeInfo(DeprecatedAnnotationDescriptor.class),
                    "allValueArguments", "getAllValueArguments()Ljava/util/Map;"))};

    public final NotNullLazyValue allValueArguments;

    public DeprecatedAnnotationDescriptor(MediaTrackSource zy, AnnotationContext context) {
        super(context, zy, StandardNames.FqNames.deprecated);
        Intrinsics.checkNotNullParameter(context, "c");
        this.allValueArguments = context.getStorageManager().createLazyValue(DeprecatedArgumentsFactory.INSTANCE);
    }

    @Override
    public Map<Name, ConstantValue<?>> getAllValueArguments() {
        // The first call runs the factory and keeps its map in the lazy value; later calls read
        // that stored map.
        return (Map<Name, ConstantValue<?>>) DelegatesKt.getValueOfThunk(this.allValueArguments, this, DELEGATED_PROPERTIES[0]);
    }
}
