/*
 * Holds a list of constant values with one annotated type, and gives the parent a provider that
 * returns that same type for any node.
 */
package unnamed;

import java.util.List;

public final class ArrayValue extends ListValue {
    public final AbstractAnnotatedType type;
    
    public ArrayValue(List<? extends ConstantValue<?>> value, AbstractAnnotatedType type) {
        super(value, new ConstantTypeProvider(type));
        this.type = type;
    }
    
    public final AbstractAnnotatedType getType() {
        return type;
    }
}
