package unnamed;

import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.reflect.jvm.internal.impl.name.ClassId;
import kotlin.jvm.internal.Intrinsics;

/**
 * An enum entry as a constant: its enum class's id and the entry's name. Its type is the enum
 * class's type in the module, an error type where the module has no such class.
 */
public final class EnumValue extends ConstantValue<Pair<ClassId, Name>> {

    public EnumValue(ClassId enumClassId, Name enumEntryName) {
        super(TuplesKt.to(enumClassId, enumEntryName));
    }

    public ClassId getEnumClassId() {
        return getValue().getFirst();
    }

    public Name getEnumEntry() {
        return getValue().getSecond();
    }

    @Override
    public AbstractAnnotatedType getType(TreeNode2 module) {
        Intrinsics.checkNotNullParameter(module, "module");
        ClassDescriptor2 enumClass = DescriptorResolver.findClass(module, getEnumClassId());
        BooleanType type = enumClass != null ? enumClass.getName() : null;
        return type == null ? ErrorTypes.createErrorType(ErrorKind.ERROR_ENUM_TYPE, getEnumClassId().toString(), getEnumEntry().getIdentifier()) : type;
    }

    @Override
    public String toString() {
        return getEnumClassId().getShortClassName() + "." + getEnumEntry();
    }
}
