package unnamed;
import kotlin.jvm.internal.Lambda;

public class ReflectionMapper {

    /**
     * Identity conversions: these return their argument unchanged.
     */
    public FunctionType wrapFunction(FunctionImpl hw) {
        return hw;
    }

    public KClass createSingle(Class a) {
        return new ClassReference(a);
    }

    public KProperty createNamed(Class c, String suffix) {
        return new NamedClassReference(c, suffix);
    }

    public ObjectType toObjectType(ObjectSource y) {
        return y;
    }

    public Mapper toMapper(ReflectiveProperty q) {
        return q;
    }

    public Setter toSetter(ReflectiveProperty2 s) {
        return s;
    }

    public Getter toGetter(ReflectiveGetter u) {
        return u;
    }

    public String getInterfaceName(FunctionObject zv) {
        // Uses the first directly implemented interface. A class with none throws
        // ArrayIndexOutOfBoundsException.
        String name = zv.getClass().getGenericInterfaces()[0].toString();
        if(name.startsWith("kotlin.jvm.functions.")) {
            // 21 is the length of "kotlin.jvm.functions.", so
            // "kotlin.jvm.functions.Function1<...>" becomes "Function1<...>".
            name = name.substring(21);
        }
        return name;
    }

    public String getLambdaName(Lambda ld) {
        return getInterfaceName(ld);
    }
}
