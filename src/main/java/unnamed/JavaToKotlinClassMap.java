package unnamed;

import kotlin.reflect.jvm.internal.impl.builtins.StandardNames;
import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.name.FqNameUnsafe;
import kotlin.reflect.jvm.internal.impl.name.Name;

/**
 * The names of the Kotlin built-in classes whose members Java sees under other names, taken from
 * kotlin-reflect's standard names.
 */
public final class JavaToKotlinClassMap {
    /** The name of an enum entry's name property. */
    public static final Name nameField = StandardNames.NAME;

    private JavaToKotlinClassMap() {
    }

    public static final class Mappings {
        /** kotlin.Deprecated: the Java annotations' iterator adds it for a deprecated owner (LazyAnnotations2). */
        public static final FqName ANNOTATIONS_FQ_NAME = StandardNames.FqNames.deprecated;
        /** kotlin.Enum. */
        public static final FqNameUnsafe enumBase = StandardNames.FqNames._enum;
        /** kotlin.String. */
        public static final FqNameUnsafe stringBase = StandardNames.FqNames.string;
        /**
         * kotlin.collections.Collection: SpecialBuiltinMembers takes its size from here beside the
         * map's.
         */
        public static final FqName mapBase = StandardNames.FqNames.collection;
        /**
         * kotlin.collections.Map: SpecialBuiltinMembers takes size, keys, values and entries from
         * here, which only Map declares.
         */
        public static final FqName collectionBase = StandardNames.FqNames.map;

        private Mappings() {
        }
    }
}
