/*
 * Holds a byte constant whose type is the byte type taken from the given module's context, and
 * prints it as its int value followed by .toByte().
 */
package unnamed;
import kotlin.jvm.internal.Intrinsics;

public final class ByteConstantValue extends ValueWrapper<Byte> {

	public ByteConstantValue(byte b) {
		super(b);
	}

	@Override
	public BooleanType getType(TreeNode2 module) {
		Intrinsics.checkNotNullParameter(module, "module");
		NodeContext cx = module.getContext();
		BooleanType type = cx.getByteType();
		Intrinsics.checkNotNullExpressionValue(type, "getByteType(...)");
		return type;
	}

	@Override
	public String toString() {
		// Prints through intValue, so a value of -1 prints as "-1.toByte()".
		return getValue().intValue() + ".toByte()";
	}
}
