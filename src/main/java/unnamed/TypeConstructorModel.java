package unnamed;

import java.util.Collection;
import java.util.List;
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns;
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor;

/**
 * A type constructor that knows the declaration it comes from (a class, a type parameter), or none
 * (IntegerValueType has none), with its parameters, supertypes and built-ins.
 */
public interface TypeConstructorModel extends TypeConstructor {
    Object getDeclarationDescriptor();

    TypeConstructorModel refine(ConfigSource kotlinTypeRefiner);

    /** The supertypes (an integer literal's: the types that can hold its value). */
    Collection<AbstractAnnotatedType> getArguments();

    boolean isFinal();

    List<TypeParameterDescriptor> getParameters();

    KotlinBuiltIns getBuiltIns();
}
