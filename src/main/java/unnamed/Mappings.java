package unnamed;

import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType;
import kotlin.reflect.jvm.internal.impl.builtins.StandardNames;
import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.name.FqNameUnsafe;

/**
 * The names of Kotlin's built-in classes, taken from kotlin-reflect's standard names.
 */
public final class Mappings {

    private Mappings() {
    }

    /** kotlin.Int for INT, and so on. */
    public static FqName fqNameOf(CardModel type) {
        return StandardNames.getPrimitiveFqName(PrimitiveType.valueOf(type.name()));
    }

    /**
     * The built-in classes beside the number types whose companions BuiltinClassIds lists: String,
     * Boolean and Enum.
     */
    public static final class Names {
        public static final FqNameUnsafe firstExtraType = StandardNames.FqNames.string;
        public static final FqNameUnsafe secondExtraType = StandardNames.FqNames._boolean;
        public static final FqNameUnsafe thirdExtraType = StandardNames.FqNames._enum;

        private Names() {
        }
    }
}
