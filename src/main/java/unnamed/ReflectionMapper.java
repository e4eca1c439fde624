/*
 * Maps Kotlin reflection reference objects to the interfaces they implement. Most methods return
 * their argument unchanged, createSingle wraps a Class in a ClassReference, createNamed wraps a
 * class and a name in a PackageReference, and the name methods describe a function object's type.
 */
package unnamed;
import kotlin.jvm.internal.ClassReference;
import kotlin.jvm.internal.FunctionBase;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.MutablePropertyReference1;
import kotlin.jvm.internal.PackageReference;
import kotlin.jvm.internal.PropertyReference2;
import kotlin.reflect.KClass;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KFunction;
import kotlin.reflect.KMutableProperty1;
import kotlin.reflect.KProperty0;
import kotlin.reflect.KProperty1;
import kotlin.reflect.KProperty2;
import kotlin.jvm.internal.Lambda;

public class ReflectionMapper {

    public KFunction wrapFunction(FunctionReference hw) {
        return hw;
    }

    public KClass createSingle(Class a) {
        return new ClassReference(a);
    }

    public KDeclarationContainer createNamed(Class c, String suffix) {
        return new PackageReference(c, suffix);
    }

    public KMutableProperty1 toObjectType(MutablePropertyReference1 y) {
        return y;
    }

    public KProperty0 toMapper(ReflectiveProperty q) {
        return q;
    }

    public KProperty1 toSetter(ReflectiveProperty2 s) {
        return s;
    }

    public KProperty2 toGetter(PropertyReference2 u) {
        return u;
    }

    public String getInterfaceName(FunctionBase zv) {
        // Reads the first generic interface of the runtime class, so the class must implement one
        // directly; "kotlin.jvm.functions.Function1<java.lang.String, kotlin.Unit>", for example,
        // loses its 21-character prefix and becomes "Function1<java.lang.String, kotlin.Unit>".
        String name = zv.getClass().getGenericInterfaces()[0].toString();
        if(name.startsWith("kotlin.jvm.functions.")) {
            name = name.substring(21);
        }
        return name;
    }

    public String getLambdaName(Lambda ld) {
        return getInterfaceName(ld);
    }
}
