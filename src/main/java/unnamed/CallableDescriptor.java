package unnamed;

import java.util.List;

/**
 * A callable declaration: its return type and its type parameters.
 */
public interface CallableDescriptor {
    AbstractAnnotatedType getReturnType();

    List<JavaType> getTypeParameters();
}
