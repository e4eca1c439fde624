/*
 * Reflection wrapper around one Constructor that reports its type parameters and its value
 * parameters. getTypeParameters wraps each TypeVariable in a ReflectTypeParameter. getEntries
 * takes the generic parameter types and drops the leading outer-instance type for inner classes.
 * It then lines up the parameter annotation rows with those types, always keeping the last rows,
 * and throws if there are fewer rows than types. Finally it hands both arrays and the varargs flag
 * to buildValueParameters.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class ReflectConstructorMember extends ReflectMember implements EntryCollection {
    /**
     * Held as the only state; getMember returns it for every lookup.
     */
    public final Constructor<?> constructor;

    public ReflectConstructorMember(Constructor<?> member) {
        Intrinsics.checkNotNullParameter(member, "member");
        this.constructor = member;
    }

    @Override
    public Constructor<?> getMember() {
        return this.constructor;
    }

    @Override
    public List<ReflectTypeParameter> getTypeParameters() {
        TypeVariable[] typeParameters = getMember().getTypeParameters();
        Intrinsics.checkNotNullExpressionValue(typeParameters, "getTypeParameters(...)");
        // Sized to the exact count, with one wrapper per type variable in declaration order.
        List<ReflectTypeParameter> arrayList = new ArrayList<>(typeParameters.length);
        for (TypeVariable typeVariable : typeParameters) {
            arrayList.add(new ReflectTypeParameter(typeVariable));
        }
        return arrayList;
    }

    @Override
    public List<ReflectValueParameter2> getEntries() {
        Type[] genericParameterTypes = getMember().getGenericParameterTypes();
        Intrinsics.checkNotNull(genericParameterTypes);
        // A constructor with no parameters returns at once, before any declaring-class check or
        // copying of annotations.
        if (genericParameterTypes.length == 0) {
            return CollectionsKt.emptyList();
        }
        Class<?> declaringClass = getMember().getDeclaringClass();
        // constructors of inner classes take the outer instance as their first parameter
        if (!(declaringClass.getDeclaringClass() == null || Modifier.isStatic(declaringClass.getModifiers()))) {
            // A constructor of a non-static nested class with types [Outer, String, int] becomes
            // [String, int]; static nested and top-level classes keep the full array.
            genericParameterTypes = (Type[]) ArrayFunctionsKt.copyOfRange(genericParameterTypes, 1, genericParameterTypes.length);
        }
        Annotation[][] parameterAnnotations = getMember().getParameterAnnotations();
        // Fewer annotation rows than types cannot be matched up, so this throws instead of
        // guessing.
        if (parameterAnnotations.length < genericParameterTypes.length) {
            throw new IllegalStateException("Illegal generic signature: " + getMember());
        } else if (parameterAnnotations.length <= genericParameterTypes.length) {
            Intrinsics.checkNotNull(genericParameterTypes);
            Intrinsics.checkNotNull(parameterAnnotations);
            return buildValueParameters(genericParameterTypes, parameterAnnotations, getMember().isVarArgs());
        } else {
            Intrinsics.checkNotNull(parameterAnnotations);
            Annotation[][] annotationArr = parameterAnnotations;
            // Extra rows come first, so only the last ones are kept: with 3 rows and 2 types, rows
            // 1 and 2 are copied.
            Annotation[][] annotationArr2 = (Annotation[][]) ArrayFunctionsKt.copyOfRange(annotationArr, parameterAnnotations.length - genericParameterTypes.length, annotationArr.length);
            Intrinsics.checkNotNull(genericParameterTypes);
            return buildValueParameters(genericParameterTypes, annotationArr2, getMember().isVarArgs());
        }
    }
}
