package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.RecordComponent;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.name.Name;

/**
 * A Java class read by reflection (the class of a reflected annotation, the declaring class of a
 * reflected member): its containing class, nested classes, companion object, superclass, record
 * components (its properties), constructors, fields and methods (synthetic ones left out), type
 * parameters and their names, and its permitted subclasses.
 */
public final class ReflectedJavaClass extends AbstractEventListener implements ClassDescriptor, ScopeDescriptor, MemberDescriptor {
    public final Class<?> klass;

    public ReflectedJavaClass(Class<?> klass) {
        this.klass = klass;
    }

    /** The class that declares this one; null for a top-level class. */
    @Override
    public ScopeDescriptor getContainingScope() {
        Class<?> outer = klass.getDeclaringClass();
        return outer != null ? new ReflectedJavaClass(outer) : null;
    }

    @Override
    public Collection<MemberDescriptor> getNestedClasses() {
        Collection<MemberDescriptor> nested = new ArrayList<>();
        for (Class<?> inner : klass.getDeclaredClasses()) {
            if (!inner.isSynthetic()) {
                nested.add(new ReflectedJavaClass(inner));
            }
        }
        return nested;
    }

    /** A Kotlin class's companion object: the nested class that its static field Companion holds. */
    @Override
    public FqName getCompanionObject() {
        for (Field field : klass.getDeclaredFields()) {
            if (field.getName().equals("Companion") && Modifier.isStatic(field.getModifiers())
                    && field.getType().getDeclaringClass() == klass) {
                return new FqName(field.getType().getName().replace('$', '.'));
            }
        }
        return null;
    }

    /** Null for Object, an interface or a primitive type. */
    @Override
    public ClassDescriptor getSuperclass() {
        Class<?> superclass = klass.getSuperclass();
        return superclass != null ? new ReflectedJavaClass(superclass) : null;
    }

    @Override
    public Collection<TypedItem3> getProperties() {
        Collection<TypedItem3> properties = new ArrayList<>();
        RecordComponent[] components = klass.getRecordComponents();
        if (components != null) {
            for (RecordComponent component : components) {
                properties.add(new ReflectRecordComponent(component));
            }
        }
        return properties;
    }

    @Override
    public Collection<EntryCollection> getConstructors() {
        Collection<EntryCollection> constructors = new ArrayList<>();
        for (Constructor<?> constructor : klass.getDeclaredConstructors()) {
            if (!constructor.isSynthetic()) {
                constructors.add(new ReflectConstructorMember(constructor));
            }
        }
        return constructors;
    }

    @Override
    public Collection<PropertyDescriptor> getFields() {
        Collection<PropertyDescriptor> fields = new ArrayList<>();
        for (Field field : klass.getDeclaredFields()) {
            if (!field.isSynthetic()) {
                fields.add(new JavaFieldMember(field));
            }
        }
        return fields;
    }

    @Override
    public Collection<MethodDescriptor> getMethods() {
        Collection<MethodDescriptor> methods = new ArrayList<>();
        for (Method method : klass.getDeclaredMethods()) {
            if (!method.isSynthetic()) {
                methods.add(new ReflectMethodMember(method));
            }
        }
        return methods;
    }

    @Override
    public boolean isEnum() {
        return klass.isEnum();
    }

    @Override
    public boolean isInterface() {
        return klass.isInterface();
    }

    @Override
    public boolean isAbstract2() {
        return Modifier.isAbstract(klass.getModifiers());
    }

    @Override
    public boolean isFinal2() {
        return Modifier.isFinal(klass.getModifiers());
    }

    @Override
    public boolean isSealed() {
        return klass.isSealed();
    }

    /** A record is Java's data class. */
    @Override
    public boolean isData() {
        return klass.isRecord();
    }

    /** The names of the type parameters. */
    @Override
    public Collection<Name> getTypeParameters2() {
        Collection<Name> names = new ArrayList<>();
        for (TypeVariable<?> variable : klass.getTypeParameters()) {
            names.add(Name.identifier(variable.getName()));
        }
        return names;
    }

    @Override
    public Collection<MemberDescriptor> getSealedSubclasses() {
        Collection<MemberDescriptor> subclasses = new ArrayList<>();
        Class<?>[] permitted = klass.getPermittedSubclasses();
        if (permitted != null) {
            for (Class<?> subclass : permitted) {
                subclasses.add(new ReflectedJavaClass(subclass));
            }
        }
        return subclasses;
    }

    @Override
    public List<ReflectTypeParameter> getTypeParameters() {
        TypeVariable<?>[] variables = klass.getTypeParameters();
        List<ReflectTypeParameter> parameters = new ArrayList<>(variables.length);
        for (TypeVariable<?> variable : variables) {
            parameters.add(new ReflectTypeParameter(variable));
        }
        return parameters;
    }
}
