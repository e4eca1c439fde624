/*
 * Pairs a Name with a fixed object, passing null as the base's second argument; get returns that
 * object.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.name.Name;

public final class ConstantValue2
extends AnnotationBase
implements ValueProvider
{
    public final Object value;

    public ConstantValue2(Name name, Object obj) {
        super(name, null);
        value = obj;
    }

    @Override
    public Object get() {
        return value;
    }
}
