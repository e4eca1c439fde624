/*
 * Reflection view of one record component, which is held as a plain Object. Its accessor and its
 * type are both resolved through RecordComponentReader, and each one throws NoSuchMethodError when
 * the reader returns null. K exposes the accessor method as the member, and b always returns
 * false.
 */
package unnamed;

import java.lang.reflect.Member;
import java.lang.reflect.Method;
import kotlin.jvm.internal.Intrinsics;

public final class RecordComponentProperty extends ReflectJavaMember implements JavaRecordComponent {

    public final Object recordComponent;

    public RecordComponentProperty(Object recordComponent) {
        super();
        // A null argument is rejected here with an exception that names the parameter.
        Intrinsics.checkNotNullParameter(recordComponent, "recordComponent");
        this.recordComponent = recordComponent;
    }

    @Override
    public Member K() {
        // Resolved on every call rather than cached.
        Method method = RecordComponentReader.INSTANCE.getAccessor(recordComponent);
        if (method == null) {
            throw new NoSuchMethodError("Can't find `getAccessor` method");
        }
        return method;
    }

    @Override
    public boolean b() {
        return false;
    }

    @Override
    public ReflectJavaType getType() {
        // A null type is reported the same way; otherwise it is wrapped in PlainClassType.
        Class<?> clazz = RecordComponentReader.INSTANCE.getType(recordComponent);
        if (clazz == null) {
            throw new NoSuchMethodError("Can't find `getType` method");
        }
        return new PlainClassType(clazz);
    }
}
