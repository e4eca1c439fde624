package unnamed;

/**
 * A prefix operator before one operand, such as "~x" or "not x". The operand is put in
 * parentheses unless it binds at least as tightly.
 */
public final class UnaryExpression extends SqlExpression {
    public final int precedence;
    public final String operator;
    public final SqlExpression operand;

    public UnaryExpression(int precedence, String operator, SqlExpression operand) {
        this.precedence = precedence;
        this.operator = operator;
        this.operand = operand;
    }

    @Override
    public int precedence() {
        return precedence;
    }

    @Override
    public void appendTo(SqlBuilder builder) {
        builder.appendRaw(operator);
        boolean wrap = operand.precedence() < precedence;
        builder.appendIf(wrap, "(");
        builder.apply(operand);
        builder.appendIf(wrap, ")");
    }
}
