package unnamed;

import java.lang.reflect.Method;

/**
 * A method read by reflection.
 */
public final class ReflectMethodMember extends ReflectMember implements MethodDescriptor {
    public final Method method;

    public ReflectMethodMember(Method method) {
        this.method = method;
    }

    @Override
    public Method getMember() {
        return method;
    }
}
