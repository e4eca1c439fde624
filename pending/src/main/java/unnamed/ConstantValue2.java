package unnamed;

/**
 * Always returns the object given at construction; the superclass receives null.
 */
public final class ConstantValue2
extends AnnotationBase
implements ValueProvider
{
    public final Object value;

    public ConstantValue2(ArgumentName name, Object obj) {
        super(name, null);
        value = obj;
    }

    @Override
    public Object getValue() {
        return value;
    }
}
