package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KProperty1;
import kotlin.reflect.jvm.internal.impl.name.FqName;

import java.util.Iterator;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

/**
 * Annotation container whose list comes from storageManager and is read through LazyValueDelegate.getValue on every
 * access.
 */
public class LazyAnnotations implements AnnotationList
{
    public final NotNullLazyValue annotations;
    /**
     * Describes the "annotations" property and its getter signature for LazyValueDelegate.getValue.
     */
    public static final KProperty1<?, ?>[] PROPERTY_DELEGATES = {DescriptorUtils.getConstructorInfo(new PropertyReferenceImpl(DescriptorUtils.getTypeInfo(LazyAnnotations.class), "annotations", "getAnnotations()Ljava/util/List;"))};

    public LazyAnnotations(StorageManager storageManager, Function0<? extends List<? extends DeclarationAnnotation>> compute) {
        Intrinsics.checkNotNullParameter(storageManager, "storageManager");
        Intrinsics.checkNotNullParameter(compute, "compute");
        this.annotations = storageManager.createLazyValue(compute);
    }

    private final List<DeclarationAnnotation> getAnnotationList() {
        return (List) LazyValueDelegate.getValue(this.annotations, this, PROPERTY_DELEGATES[0]);
    }

    /**
     * G and a delegate to the defaults in AnnotationList.b.
     */
    @Override
    public boolean G(FqName name) {
        return AnnotationList.b.b(this, name);
    }

    @Override
    public DeclarationAnnotation a(FqName name) {
        return AnnotationList.b.a(this, name);
    }

    /**
     * isEmpty and iterator both read through getAnnotationList, so they see the same list.
     */
    @Override
    public boolean isEmpty() {
        return getAnnotationList().isEmpty();
    }

    @Override
    public Iterator<DeclarationAnnotation> iterator() {
        return getAnnotationList().iterator();
    }
}
