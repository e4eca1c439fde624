/*
 * Type substitution that maps a type parameter to an argument by position, so parameters[i] is
 * replaced by arguments[i]. get reads the declaration descriptor of the key's constructor. If that
 * is a JavaType, its index picks the argument. get returns null when the index is out of range for
 * parameters or when the parameter at that index has a different key. The flexible flag is
 * reported as approximateContravariantCapturedTypes, and isEmpty depends only on the argument
 * count.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Collection;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class IndexedSubstitution extends TypeSubstitution {
    public final ValueSpec[] arguments;
    public final boolean flexible;
    public final JavaType[] parameters;

    /**
     * Default-argument constructor. Bit 4 of mask means flexible was omitted and falls back to
     * false; for example, mask 4 gives false whatever value is passed.
     */
    public IndexedSubstitution(JavaType[] parameters, ValueSpec[] arguments, boolean flexible, int mask, DefaultConstructorMarker marker) {
        this(parameters, arguments, (mask & 4) != 0 ? false : flexible);
    }

    public IndexedSubstitution(JavaType[] parameters, ValueSpec[] arguments, boolean flexible) {
        super();
        Intrinsics.checkNotNullParameter(parameters, "parameters");
        Intrinsics.checkNotNullParameter(arguments, "arguments");
        this.parameters = parameters;
        this.arguments = arguments;
        this.flexible = flexible;
        int length = parameters.length;
        int length2 = arguments.length;
    }

    @Override
    public boolean approximateContravariantCapturedTypes() {
        return this.flexible;
    }

    @Override
    public ValueSpec get(AbstractAnnotatedType key) {
        Intrinsics.checkNotNullParameter(key, "key");
        Object descriptor = key.getConstructor() instanceof TypeConstructorModel ? ((TypeConstructorModel) key.getConstructor()).getDeclarationDescriptor() : null;
        if (descriptor instanceof JavaType) {
            JavaType javaType = (JavaType) descriptor;
            int index = javaType.getIndex();
            JavaType[] parameters = this.parameters;
            // Comparing keys stops a type parameter from another declaration that has the same
            // index from picking this argument.
            if (index >= parameters.length || !Intrinsics.areEqual(parameters[index].getKey(), javaType.getKey())) {
                return null;
            }
            return this.arguments[index];
        } else {
            return null;
        }
    }

    @Override
    public boolean isEmpty() {
        return this.arguments.length == 0;
    }

    public final ValueSpec[] getArguments() {
        return this.arguments;
    }

    public final JavaType[] getParameters() {
        return this.parameters;
    }

    /**
     * Converts both lists to arrays and passes mask 4, so flexible is always false for this
     * constructor.
     */
    public IndexedSubstitution(List<? extends JavaType> parameters, List<? extends ValueSpec> argumentsList) {
        this((JavaType[]) ((Collection) parameters).toArray(new JavaType[0]), (ValueSpec[]) ((Collection) argumentsList).toArray(new ValueSpec[0]), false, 4, null);
    }
}
