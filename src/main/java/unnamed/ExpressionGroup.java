package unnamed;

/**
 * Operands joined by one operator, such as "a and b" or "x = 1". An operand that binds more
 * loosely than the operator (a lower precedence) is put in parentheses.
 */
public final class ExpressionGroup extends SqlExpression {
    public final int precedence;
    public final String operator;
    public final PrettyPrintable[] operands;

    public ExpressionGroup(int precedence, String operator, PrettyPrintable... operands) {
        this.precedence = precedence;
        this.operator = operator;
        this.operands = operands;
    }

    @Override
    public int precedence() {
        return precedence;
    }

    @Override
    public void appendTo(SqlBuilder builder) {
        for (int i = 0; i < operands.length; i++) {
            if (i > 0) {
                builder.appendRaw(operator);
            }
            PrettyPrintable operand = operands[i];
            boolean wrap = !(operand instanceof SqlExpression) || ((SqlExpression) operand).precedence() < precedence;
            builder.appendIf(wrap, "(");
            builder.apply(operand);
            builder.appendIf(wrap, ")");
        }
    }
}
