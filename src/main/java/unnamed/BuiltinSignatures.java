package unnamed;

import java.util.List;
import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType;
import kotlin.reflect.jvm.internal.impl.builtins.StandardNames;
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JavaToKotlinClassMap;
import kotlin.reflect.jvm.internal.impl.name.ClassId;
import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.resolve.jvm.JvmClassName;
import kotlin.reflect.jvm.internal.impl.resolve.jvm.JvmPrimitiveType;

/**
 * The JVM names of classes and functions, as the signatures of predefined members are keyed
 * ("java/util/List.removeAt(I)Ljava/lang/Object;"): a built-in class stands under the Java class that it maps to,
 * a not-nullable primitive under its letter, a type parameter under Object.
 */
public final class BuiltinSignatures {
    private static final String OBJECT = "Ljava/lang/Object;";

    private BuiltinSignatures() {
    }

    /** The class's internal name ("java/util/Map$Entry"), or null for a class declared inside no package. */
    public static String internalNameOf(ClassDescriptor2 classDescriptor) {
        return internalNameOf(classDescriptor.getSource());
    }

    /** The function's signature: its class's internal name, a dot, its name and descriptor; null outside a class. */
    public static String signatureOf(FunctionDescriptor function) {
        String owner = internalNameOf(function.getContext());
        if (owner == null) {
            return null;
        }
        StringBuilder descriptor = new StringBuilder(function.getName().asString()).append('(');
        for (TreeNode parameter : function.getValueParameters()) {
            descriptor.append(descriptorOf(parameter.getType()));
        }
        AbstractAnnotatedType returnType = function.getReturnType();
        String returned = returnType == null ? "V" : descriptorOf(returnType);
        descriptor.append(')').append(returned.equals("Lkotlin/Unit;") ? "V" : returned);
        return ModuleMapper.INSTANCE.jvmSignature(owner, descriptor.toString());
    }

    private static String descriptorOf(AbstractAnnotatedType type) {
        ClassDescriptor2 classDescriptor = ChildrenUtils.getClassOf(type);
        FqName fqName = classDescriptor == null ? null : ChildrenUtils.getFqName(classDescriptor);
        if (fqName == null) {
            return OBJECT;
        }
        PrimitiveType primitive = StandardNames.FqNames.fqNameToPrimitiveType.get(fqName.toUnsafe());
        if (primitive != null && !type.isMarkedNullable()) {
            return JvmPrimitiveType.get(primitive).getDesc();
        }
        PrimitiveType arrayOf = StandardNames.FqNames.arrayClassFqNameToPrimitiveType.get(fqName.toUnsafe());
        if (arrayOf != null) {
            return "[" + JvmPrimitiveType.get(arrayOf).getDesc();
        }
        if (fqName.equals(StandardNames.FqNames.array.toSafe())) {
            List<ValueSpec> arguments = type.getArguments();
            return "[" + (arguments.isEmpty() ? OBJECT : descriptorOf(arguments.get(0).getType()));
        }
        String internalName = internalNameOf(classDescriptor);
        return internalName == null ? OBJECT : "L" + internalName + ";";
    }

    private static String internalNameOf(VisitableNode2 declaration) {
        StringBuilder relative = new StringBuilder();
        VisitableNode2 node = declaration;
        while (node instanceof Identifiable2) {
            relative.insert(0, relative.length() == 0 ? node.getName().asString() : node.getName().asString() + ".");
            node = ((Identifiable2) node).getContext();
        }
        if (!(node instanceof PackageFragmentHolder) || relative.length() == 0) {
            return null;
        }
        ClassId classId = new ClassId(((PackageFragmentHolder) node).getFqName(), new FqName(relative.toString()), false);
        ClassId javaClassId = JavaToKotlinClassMap.INSTANCE.mapKotlinToJava(classId.asSingleFqName().toUnsafe());
        return JvmClassName.byClassId(javaClassId != null ? javaClassId : classId).getInternalName();
    }
}
