/*
 * Implements TypeConstructorModel for a value tied to a ModuleDescriptor and a list of candidate
 * types. The candidates are reported as its arguments, it has no parameters or declaration
 * descriptor, and refining returns the same instance. Its three public fields are assigned from
 * outside and must be set before getArguments or getBuiltIns is relied on.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns;
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor;

public final class IntegerValueType implements TypeConstructorModel {
    public long value;
    public ModuleDescriptor typeConstructor;
    public ArrayList<AbstractAnnotatedType> possibleTypes;

    @Override
    public TypeConstructorModel refine(ConfigSource kotlinTypeRefiner) {
        NullChecks.checkParameter(kotlinTypeRefiner, "kotlinTypeRefiner");
        return this;
    }

    @Override
    public Collection<AbstractAnnotatedType> getArguments() {
        // Returns the live list itself, not a copy, and returns null until possibleTypes is
        // assigned.
        return this.possibleTypes;
    }

    @Override
    public boolean isFinal() {
        return false;
    }

    @Override
    public Void getDeclarationDescriptor() {
        return null;
    }

    @Override
    public List<TypeParameterDescriptor> getParameters() {
        return CollectionsKt.emptyList();
    }

    @Override
    public KotlinBuiltIns getBuiltIns() {
        // Throws NullPointerException if typeConstructor was never assigned.
        return this.typeConstructor.getBuiltIns();
    }

    @Override
    public String toString() {
        return "IntegerValueType(" + this.value + ")";
    }
}
