/*
 * Declares an abstract type-system context made of opaque marker types. It offers queries on
 * types, type arguments, type parameters, constructors and declarations, plus operations that
 * build new types from them. Because it extends ItemComparer, an implementation must also provide
 * that interface's methods. No shared state or call order is declared. Callers chain results:
 * getConstructorOfType returns a TypeConstructor that getParameters, getParametersCount and the
 * class-kind checks accept, and getArguments returns ValueProvider2 values that getTypeOfArgument,
 * getVariance and isStarProjection read.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.types.Variance;
import java.util.Collection;
import java.util.List;

public interface TypeSystemContext extends ItemComparer {
    ValueProvider2 getTypeArgumentAt(ItemFilter2 type, int i);

    Selectable2 getDeclarationOf(Annotated type);

    /**
     * Returns variance as an int, whereas getVariance and getParameterVariance return the Kotlin
     * Variance enum. The meaning of the int values is left to implementations.
     */
    int getVarianceOf(ArgumentList typeParameterMarker);

    Variance getVariance(ValueProvider2 typeArgumentMarker);

    boolean isStarProjection(ValueProvider2 typeArgumentMarker);

    ExtendedFeature getTypeAliasOf(Selectable2 declaration);

    CaptureMode getCaptureMode(Selectable2 declaration);

    ValueProvider2 getTypeArgument(ItemFilter2 type);

    ValueProvider2 getTypeArgumentOf(ExtendedFeature typeAliasMarker);

    ResultSource getCaptureStatus(ItemFilter2 type);

    CheckerState.Policy getCaptureStatusOf(Annotated type);

    boolean isInlineClass(TypeConstructor typeConstructor);

    boolean isInlineType(ItemFilter2 type);

    boolean isClassTypeConstructor(TypeConstructor typeConstructor);

    boolean isCommonType(ItemFilter2 type);

    TypeConstructor getConstructorOfType(ItemFilter2 type);

    Collection<ItemFilter2> getPossibleSupertypes(Annotated simpleType);

    Collection<ItemFilter2> getSupertypes(TypeConstructor classConstructor);

    boolean isIntersectionType(Annotated type);

    boolean isCapturedType(Selectable2 type);

    boolean isDefinitelyNotNull(ItemFilter2 type);

    List<ItemFilter2> getUpperBounds(ItemRef typeParameterMarker);

    TypeConstructor getTypeConstructor(Annotated type);

    boolean isAnyType(ItemFilter2 type);

    boolean isError(Annotated type);

    boolean isStubType(ItemFilter2 type);

    ClassifierType2 toCaptured(Annotated type);

    Annotated lowerBoundIfFlexible(Annotated type);

    DynamicMarker getClassifierInfo(ResultSource kotlinTypeMarker);

    boolean isPrimitiveType(Annotated type);

    boolean isValueClass(TypeConstructor typeConstructor);

    int getParametersCount(TypeConstructor typeConstructor);

    ItemRef getClassTypeParameter(TypeConstructor typeConstructor);

    boolean isOpenClass(TypeConstructor typeConstructor);

    boolean isAbstractClass(TypeConstructor typeConstructor);

    boolean isFinalClass(TypeConstructor typeConstructor);

    boolean isSealedClass(TypeConstructor typeConstructor);

    boolean isNothingType(ItemFilter2 type);

    boolean isUnderlyingMarker(ItemFilter2 type);

    boolean isNothing(Annotated type);

    /**
     * Takes a ResultSource, the type that getCaptureStatus returns. It yields the Annotated form,
     * which most other queries here accept.
     */
    Annotated getLowerBound(ResultSource type);

    Annotated getUpperBound(ResultSource type);

    Annotated getLowerBoundOfCaptured(ClassifierType2 type);

    Annotated upperBoundIfFlexible(ItemFilter2 type);

    ValueProvider2 getArgumentOrNull(Annotated type, int index);

    ItemRef getParameter(TypeConstructor typeConstructor, int index);

    List<ItemRef> getParameters(TypeConstructor typeConstructor);

    ItemRef getTypeParameterOf(MarkerInterface parameterizedTypeDeclaration);

    Variance getParameterVariance(ItemRef typeParameter);

    Annotated asSimpleType(ItemFilter2 type);

    Annotated toSimpleType(ItemFilter2 type);

    boolean isNullableType(ItemFilter2 type);

    /**
     * This method acts on ItemFilter2, while withNullabilityFlag acts on Annotated. makeNullable
     * takes only the type and no flag.
     */
    ItemFilter2 withNullability(ItemFilter2 type, boolean nullable);

    boolean isMarkedNullable(ItemFilter2 type);

    ArgumentList getConstructorOf(Annotated simpleType);

    boolean isUnitType(ItemFilter2 type);

    boolean isFunctionType(Annotated type);

    /**
     * Counterpart of getArguments for the same ItemFilter2 type. Indexed lookups are
     * getTypeArgumentAt, getArgumentOrNull and getArgumentAt, which differ in the marker they
     * index.
     */
    int getArgumentCount(ItemFilter2 type);

    List<ValueProvider2> getArguments(ItemFilter2 type);

    boolean isSameConstructor(TypeConstructor typeConstructor, TypeConstructor other);

    boolean isEnumDeclaration(Selectable2 type);

    ItemFilter2 getTypeOfArgument(ValueProvider2 argument);

    List<Annotated> getSupertypesOf(Annotated simpleType, TypeConstructor constructor);

    /**
     * The new arguments arrive as one CaptureMode value, the same type that getCaptureMode returns
     * for a declaration.
     */
    Annotated withArguments(Annotated type, CaptureMode newArguments);

    ValueProvider2 getArgumentAt(ArgumentList argumentsMarker, int index);

    Annotated withNullabilityFlag(Annotated simpleType, boolean isNullable);

    ItemFilter2 makeNullable(ItemFilter2 type);

    boolean isDynamicType(Annotated type);

    boolean isCaptured(Annotated type);

    boolean isTypeParameterType(ItemFilter2 type);

    boolean isSameParameter(ItemRef typeParameter, TypeConstructor parameterConstructor);

    /**
     * The wildcard bound lets callers pass a list of any ItemFilter2 subtype without first
     * building a List<ItemFilter2>.
     */
    ItemFilter2 intersectTypes(List<? extends ItemFilter2> types);

    ItemFilter2 getTypeOfDeclaration(Selectable2 declaration);
}
