/*
 * Adapts a reflected Field to PropertyDescriptor. It is required exactly when the field is an enum
 * constant and is never hidden. Its type is built by JavaTypeSupport.Companion from the field's
 * generic type.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import kotlin.jvm.internal.Intrinsics;

public final class JavaFieldMember extends ReflectMember implements PropertyDescriptor {
    public final Field field;

    public JavaFieldMember(Field field) {
        super();
        // A null field fails here, reported under the parameter name member.
        Intrinsics.checkNotNullParameter(field, "member");
        this.field = field;
    }

    @Override
    public boolean isRequired() {
        return this.getMember().isEnumConstant();
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public Field getMember() {
        return this.field;
    }

    @Override
    public JavaTypeRef getType() {
        JavaTypeSupport.Companion factory = JavaTypeSupport.Companion;
        // The generic type keeps type arguments, e.g. List<String> rather than raw List, before it
        // is converted.
        Type genericType = this.getMember().getGenericType();
        Intrinsics.checkNotNullExpressionValue(genericType, "getGenericType(...)");
        return factory.create(genericType);
    }
}
