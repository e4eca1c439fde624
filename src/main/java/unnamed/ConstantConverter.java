/*
 * Converts plain JVM values into typed constant-value objects for an annotated-type model.
 * toConstant dispatches on the runtime class: boxed primitives and String map to single-value
 * wrappers, and primitive arrays go through createPrimitiveArray. Null becomes a
 * NullableNothingType, and any other class yields null. createPrimitiveArray converts each element
 * back through toConstant and attaches an array type. That type is resolved at once from a
 * TreeNode2's context, or without a node it is deferred to a PrimitiveArrayTypeFunction.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class ConstantConverter {
    public static final ConstantConverter INSTANCE = new ConstantConverter();

    /**
     * Bit value 2 in i marks the node argument as omitted, so it is replaced by null before
     * delegating; obj2 is not read.
     */
    public static ConstantValue toConstantDefault(ConstantConverter constantConverter, Object obj, TreeNode2 treeNode2, int i, Object obj2) {
        if ((i & 2) != 0) {
            treeNode2 = null;
        }
        return constantConverter.toConstant(obj, treeNode2);
    }

    /**
     * Wraps an already converted list with its explicit array type; both arguments must be
     * non-null.
     */
    public final ListValue createArray(List<? extends ConstantValue<?>> value, AbstractAnnotatedType type) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(type, "type");
        return new ArrayValue(value, type);
    }

    public final ListValue createPrimitiveArray(List<?> list, TreeNode2 treeNode2, CardModel cardModel) {
        Iterable iterable = (Iterable) CollectionsKt.toMutableList((Iterable) list);
        ArrayList arrayList = new ArrayList();
        // Each element is converted with no node; elements whose class toConstant does not
        // recognize come back null and are dropped, so the result can be shorter than the input.
        for (Object obj : iterable) {
            ConstantValue constantValue = toConstantDefault(this, obj, null, 2, null);
            if (constantValue != null) {
                arrayList.add(constantValue);
            }
        }
        // Without a node the element type cannot be looked up yet, so a function that resolves it
        // from a node later is stored instead.
        if (treeNode2 == null) {
            return new ListValue(arrayList, new PrimitiveArrayTypeFunction(cardModel));
        }
        NodeContext context = treeNode2.getContext();
        BooleanType symbol = context.getSymbol(cardModel);
        Intrinsics.checkNotNullExpressionValue(symbol, "getPrimitiveArrayKotlinType(...)");
        return new ArrayValue(arrayList, symbol);
    }

    public final ConstantValue<?> toConstant(Object obj, TreeNode2 treeNode2) {
        ConstantValue<?> nullableNothingType;
        ConstantValue<?> result;
        ConstantValue<?> constantValue;
        // Example: an Integer 7 becomes an IntTypeProvider holding 7, while an int[] {1, 2}
        // becomes a list of two such values typed with CardModel.INT.
        if (obj instanceof Byte) {
            result = new ByteConstantValue(((Number) obj).byteValue());
        } else if (obj instanceof Short) {
            result = new ShortValue(((Number) obj).shortValue());
        } else if (obj instanceof Integer) {
            result = new IntTypeProvider(((Number) obj).intValue());
        } else if (obj instanceof Long) {
            result = new LongValue(((Number) obj).longValue());
        } else if (obj instanceof Character) {
            result = new CharValue(((Character) obj).charValue());
        } else if (obj instanceof Float) {
            result = new FloatValue(((Number) obj).floatValue());
        } else if (obj instanceof Double) {
            result = new DoubleLiteral(((Number) obj).doubleValue());
        } else if (obj instanceof Boolean) {
            result = new BooleanConstant(((Boolean) obj).booleanValue());
        } else if (obj instanceof String) {
            result = new StringValue((String) obj);
        } else if (obj instanceof byte[]) {
            result = createPrimitiveArray(ArrayFunctionsKt.toList((byte[]) obj), treeNode2, CardModel.BYTE);
        } else if (obj instanceof short[]) {
            result = createPrimitiveArray(ArrayFunctionsKt.toList((short[]) obj), treeNode2, CardModel.SHORT);
        } else if (obj instanceof int[]) {
            result = createPrimitiveArray(ArrayFunctionsKt.toList((int[]) obj), treeNode2, CardModel.INT);
        } else if (obj instanceof long[]) {
            result = createPrimitiveArray(ArrayFunctionsKt.toList((long[]) obj), treeNode2, CardModel.LONG);
        } else if (obj instanceof char[]) {
            result = createPrimitiveArray(ArrayFunctionsKt.toList((char[]) obj), treeNode2, CardModel.CHAR);
        } else if (obj instanceof float[]) {
            result = createPrimitiveArray(ArrayFunctionsKt.toList((float[]) obj), treeNode2, CardModel.FLOAT);
        } else if (obj instanceof double[]) {
            result = createPrimitiveArray(ArrayFunctionsKt.toList((double[]) obj), treeNode2, CardModel.DOUBLE);
        } else {
            // Boolean arrays, null and unknown classes are handled here and returned directly:
            // null input gives a NullableNothingType, while an unsupported class gives null.
            if (obj instanceof boolean[]) {
                constantValue = createPrimitiveArray(ArrayFunctionsKt.toList((boolean[]) obj), treeNode2, CardModel.BOOLEAN);
            } else if (obj == null) {
                nullableNothingType = new NullableNothingType();
                constantValue = nullableNothingType;
            } else {
                nullableNothingType = null;
                constantValue = nullableNothingType;
            }
            return constantValue;
        }
        return result;
    }
}
