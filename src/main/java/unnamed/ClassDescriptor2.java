/*
 * Declares the read-only view of a class declaration: its kind, flags such as inner, data, inline,
 * value and fun, its constructors, nested classes, companion, sealed subclasses, base class,
 * receivers and several type views. It has no state or behaviour of its own, and it combines the
 * contracts of DescriptorBase, ClassifierDescriptor2 and Annotatable.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind;
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor;

import java.util.Collection;
import java.util.List;

public interface ClassDescriptor2 extends DescriptorBase, ClassifierDescriptor2, Annotatable {

    ClassKind getKind();

    boolean isInner();

    boolean isData();

    boolean isInline();

    boolean isValue();

    boolean isFun();

    ChainableBuilder getPrimaryConstructor();

    Collection<ChainableBuilder> getConstructors();

    MemberScope getDefaultType();

    ScopedResults<BooleanType> getNestedClasses();

    MemberScope getExpandedType();

    ClassDescriptor2 getCompanion();

    List<ReceiverDescriptor> getContextReceivers();

    MemberScope getUnderlyingType();

    /**
     * Gives the type view after the given TypeSubstitutor is applied, while getDefaultType gives
     * it with no substitution.
     */
    MemberScope resolveType(TypeSubstitutor substitutor);

    Collection<ClassDescriptor2> getSealedSubclasses();

    ClassDescriptor2 getBaseClass();

    ReceiverDescriptor getThisReceiver();

    /**
     * These redeclare inherited members with the listed return types, so implementers must return
     * exactly these types.
     */
    @Override
    VisitableNode2 getSource();

    @Override
    BooleanType getName();

    @Override
    List<JavaType> getDeclaredTypeParameters();

    @Override
    Provider2 getPackage();

    @Override
    Visibility2 getVisibility();
}
