package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Executable;
import java.lang.reflect.Member;
import java.lang.reflect.Modifier;
import java.lang.reflect.Parameter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.name.SpecialNames;

/**
 * A field, method or constructor read by reflection: its name, declaring class, annotations,
 * modifiers and visibility, and its value parameters.
 */
public abstract class ReflectMember extends AbstractEventListener implements SessionEndpoint {

    public abstract Member getMember();

    @Override
    public Name getName() {
        String name = getMember().getName();
        return name != null ? Name.identifier(name) : SpecialNames.NO_NAME_PROVIDED;
    }

    @Override
    public ClassDescriptor getBuilder() {
        return new ReflectedJavaClass(getMember().getDeclaringClass());
    }

    @Override
    public Collection<? extends MediaTrackSource> getAnnotations() {
        return AnnotationsKt2.toAnnotationList(((AnnotatedElement) getMember()).getDeclaredAnnotations());
    }

    @Override
    public MediaTrackSource findDescriptor(FqName fqName) {
        return AnnotationsKt2.findAnnotation(((AnnotatedElement) getMember()).getDeclaredAnnotations(), fqName);
    }

    /** A compiled member has no Javadoc, so none is deprecated there. */
    @Override
    public boolean hasPendingAnnotations() {
        return false;
    }

    @Override
    public Visibility getVisibility() {
        int modifiers = getMember().getModifiers();
        if (Modifier.isPublic(modifiers)) {
            return Visibilities.Public.instance;
        } else if (Modifier.isPrivate(modifiers)) {
            return Visibilities.Private.instance;
        } else if (Modifier.isProtected(modifiers)) {
            return Modifier.isStatic(modifiers) ? ProtectedStaticAccess.INSTANCE : Visibilities.Protected.instance;
        }
        return PackageVisibility.instance;
    }

    @Override
    public boolean isFinal() {
        return Modifier.isFinal(getMember().getModifiers());
    }

    @Override
    public boolean isAbstract() {
        return Modifier.isAbstract(getMember().getModifiers());
    }

    @Override
    public boolean isExternal() {
        return Modifier.isNative(getMember().getModifiers());
    }

    /**
     * One value parameter a type, with its annotations, named where the class file keeps the
     * names; only the last one can be a vararg.
     */
    public List<ReflectValueParameter2> buildValueParameters(Type[] parameterTypes, Annotation[][] parameterAnnotations, boolean isVararg) {
        Parameter[] parameters = getMember() instanceof Executable ? ((Executable) getMember()).getParameters() : new Parameter[0];
        boolean named = parameters.length > 0 && parameters[0].isNamePresent();
        // The names cover the synthetic parameters too (an inner class's outer instance), which lead.
        int shift = parameters.length - parameterTypes.length;
        List<ReflectValueParameter2> result = new ArrayList<>(parameterTypes.length);
        for (int i = 0; i < parameterTypes.length; i++) {
            String name = named ? parameters[i + shift].getName() : null;
            result.add(new ReflectValueParameter(JavaTypeSupport.Companion.create(parameterTypes[i]), parameterAnnotations[i], name,
                    isVararg && i == parameterTypes.length - 1));
        }
        return result;
    }
}
