/*
 * Exposes static entry points that each forward to one ReflectionMapper held in provider. The
 * mapper is chosen once when the class loads. A KotlinReflectionFactory instance is used when it
 * can be created; otherwise a plain ReflectionMapper is used. Every method is a single delegating
 * call, so the behaviour of each depends on the mapper chosen.
 */
package unnamed;

import kotlin.jvm.internal.FunctionBase;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.MutablePropertyReference1;
import kotlin.jvm.internal.PropertyReference2;
import kotlin.reflect.KClass;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KFunction;
import kotlin.reflect.KMutableProperty1;
import kotlin.reflect.KProperty0;
import kotlin.reflect.KProperty1;
import kotlin.reflect.KProperty2;
import kotlin.jvm.internal.Lambda;

public class DescriptorUtils {
    /**
     * Built during class initialization. getMapper never returns null, so every method below can
     * call provider directly.
     */
    public static final ReflectionMapper provider = getMapper();

    /**
     * A zero-length array cannot be changed, so one instance can be shared by all callers.
     */
    public static final KClass[] EMPTY_ARRAY = new KClass[0];

    private static ReflectionMapper getMapper() {
        ReflectionMapper provider = null;
        try {
            // If KotlinReflectionFactory is absent, cannot be instantiated or is not a ReflectionMapper,
            // provider stays null and the plain ReflectionMapper fallback below is used.
            provider = (ReflectionMapper) Class.forName("unnamed.KotlinReflectionFactory").newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException e) {
        }

        // Falling back here means callers still get a mapper when the factory class is missing or
        // is of the wrong type.
        return provider != null ? provider : new ReflectionMapper();
    }

    public static KFunction getClassDescriptor(FunctionReference descriptor) {
        return provider.wrapFunction(descriptor);
    }

    public static KClass getTypeInfo(Class clazz) {
        return provider.createSingle(clazz);
    }

    public static KDeclarationContainer getNameInfo(Class clazz) {
        // This is the same call as getNamedInfo, with an empty string passed as the name.
        return provider.createNamed(clazz, "");
    }

    public static KDeclarationContainer getNamedInfo(Class clazz, String name) {
        return provider.createNamed(clazz, name);
    }

    public static KMutableProperty1 getPropertyInfo(MutablePropertyReference1 property) {
        return provider.toObjectType(property);
    }

    /**
     * This takes a ReflectiveProperty and returns a KProperty0 from provider.toMapper.
     */
    public static KProperty0 getFunctionInfo(ReflectiveProperty property) {
        return provider.toMapper(property);
    }

    /**
     * This takes a ReflectiveProperty2 and returns a KProperty1 from provider.toSetter.
     */
    public static KProperty1 getConstructorInfo(ReflectiveProperty2 reference) {
        return provider.toSetter(reference);
    }

    public static KProperty2 getValueInfo(PropertyReference2 reference) {
        return provider.toGetter(reference);
    }

    public static String getRenderedName(FunctionBase descriptor) {
        return provider.getInterfaceName(descriptor);
    }

    public static String getRenderedType(Lambda lambda) {
        return provider.getLambdaName(lambda);
    }
}
