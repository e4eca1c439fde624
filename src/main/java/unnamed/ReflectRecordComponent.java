package unnamed;

import java.lang.reflect.Member;
import java.lang.reflect.RecordComponent;

/**
 * A component of a record class read by reflection, reached through its accessor method. It is
 * enabled as a vararg when it is the last component and the record's canonical constructor takes
 * varargs.
 */
public final class ReflectRecordComponent extends ReflectMember implements TypedItem3 {
    public final RecordComponent component;

    public ReflectRecordComponent(RecordComponent component) {
        this.component = component;
    }

    @Override
    public Member getMember() {
        return component.getAccessor();
    }

    @Override
    public boolean isEnabled() {
        Class<?> record = component.getDeclaringRecord();
        RecordComponent[] components = record.getRecordComponents();
        if (components[components.length - 1].getName().equals(component.getName())) {
            Class<?>[] types = new Class<?>[components.length];
            for (int i = 0; i < components.length; i++) {
                types[i] = components[i].getType();
            }
            try {
                return record.getDeclaredConstructor(types).isVarArgs();
            } catch (NoSuchMethodException e) {
                return false;
            }
        }
        return false;
    }

    @Override
    public JavaTypeRef getType() {
        return JavaTypeSupport.Companion.create(component.getGenericType());
    }
}
