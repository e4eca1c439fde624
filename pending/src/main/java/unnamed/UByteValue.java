package unnamed;

public final class UByteValue extends ConstantValue3<Byte> {
    public UByteValue(byte value) {
        super(value);
    }

    @Override
    public AbstractAnnotatedType getType(TreeNode2 module) {
        iu4.g(module, "module");
        ClassDescriptor2 ubyteClass = tf3.a(module, jaa.a.A0);
        SimpleKotlinType type = ubyteClass != null ? ubyteClass.getDefaultType() : null;
        // Falls back to an error type when the UByte class cannot be resolved in the module.
        return type == null ? ErrorTypes.createErrorType(ErrorKind.NOT_FOUND_UNSIGNED_TYPE, "UByte") : type;
    }

    @Override
    public String toString() {
        // intValue is signed, so byte 5 prints as "5.toUByte()" and byte -1 as "-1.toUByte()".
        return getValue().intValue() + ".toUByte()";
    }
}
