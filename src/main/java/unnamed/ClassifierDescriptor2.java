package unnamed;

import java.util.List;

/**
 * A classifier descriptor: a class, type alias or type parameter, with its name, its source and
 * the type parameters that it declares.
 */
public interface ClassifierDescriptor2 {
    Object getName();

    Object getSource();

    List<?> getDeclaredTypeParameters();
}
