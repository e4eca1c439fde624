package unnamed;

import java.lang.reflect.TypeVariable;

/**
 * A type variable of a class, method or constructor read by reflection.
 */
public final class ReflectTypeParameter extends AbstractEventListener implements TypeParameter {
    public final TypeVariable<?> typeVariable;

    public ReflectTypeParameter(TypeVariable<?> typeVariable) {
        this.typeVariable = typeVariable;
    }
}
