/*
 * An AnnotationBase entry that pairs a name with a Java class; getValue builds a type reference
 * from that class through JavaTypeSupport on each call.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.name.Name;

public final class ClassScope
        extends AnnotationBase
        implements ValueHolder7
{
    public final Class<?> klass;

    @Override
    public JavaTypeRef getValue() {
        return JavaTypeSupport.Companion.create(klass);
    }

    public ClassScope(Name name, Class<?> klass) {
        super(name, null);
        this.klass = klass;
    }
}
