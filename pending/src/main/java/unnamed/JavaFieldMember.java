package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import kotlin.jvm.internal.Intrinsics;

public final class JavaFieldMember extends ReflectMember implements PropertyDescriptor {
    public final Field field;

    public JavaFieldMember(Field field) {
        super();
        // A null field fails here with the parameter name member.
        Intrinsics.checkNotNullParameter(field, "member");
        this.field = field;
    }

    @Override
    public boolean isRequired() {
        // Required only for enum constant fields.
        return this.getField().isEnumConstant();
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public Field getField() {
        return this.field;
    }

    @Override
    public TypeResolver getType() {
        TypeResolver.Companion factory = TypeResolver.Companion;
        // The generic type keeps type arguments, for example List<String> instead of plain List.
        Type genericType = this.getField().getGenericType();
        Intrinsics.checkNotNullExpressionValue(genericType, "getGenericType(...)");
        return factory.resolve(genericType);
    }
}
