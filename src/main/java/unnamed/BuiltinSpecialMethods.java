package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.reflect.jvm.internal.impl.name.Name;

/**
 * The built-in members that stand on the JVM under another name (Number.toInt is intValue, MutableList.removeAt is
 * remove, CharSequence.get is charAt), keyed by their JVM signature as BuiltinSignatures writes it.
 */
public class BuiltinSpecialMethods {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private final Map<String, Name> signatureToName = new LinkedHashMap<>();
        private final SpecialMethod removeAtSignature;

        private Companion() {
            String[] numbers = {"toByte()B byteValue", "toShort()S shortValue", "toInt()I intValue",
                    "toLong()J longValue", "toFloat()F floatValue", "toDouble()D doubleValue"};
            for (String number : numbers) {
                String[] parts = number.split(" ");
                add("java/lang/Number", parts[0], parts[1]);
            }
            add("java/lang/CharSequence", "get(I)C", "charAt");
            removeAtSignature = add("java/util/List", "removeAt(I)Ljava/lang/Object;", "remove");
        }

        private SpecialMethod add(String internalName, String jvmDescriptor, String jvmName) {
            SpecialMethod method = new SpecialMethod(ModuleMapper.INSTANCE.jvmSignature(internalName, jvmDescriptor));
            signatureToName.put(method.getSignature(), Name.identifier(jvmName));
            return method;
        }

        /** Each special member's signature and the name that it has on the JVM. */
        public Map<String, Name> getSignatureToNameMap() {
            return signatureToName;
        }

        public SpecialMethod getRemoveAtSignature() {
            return removeAtSignature;
        }
    }

    /** One special member, by its signature. */
    public static final class SpecialMethod {
        private final String signature;

        SpecialMethod(String signature) {
            this.signature = signature;
        }

        public String getSignature() {
            return signature;
        }
    }
}
