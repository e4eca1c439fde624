package unnamed;

/**
 * The SQL count aggregate: count(*) with no operand, else count(x) or count(distinct x).
 */
public final class Condition2 extends SqlExpression {
    public final boolean distinct;
    public final SqlExpression operand;

    public Condition2(boolean distinct, SqlExpression operand) {
        this.distinct = distinct;
        this.operand = operand;
    }

    @Override
    public int precedence() {
        return Integer.MAX_VALUE;
    }

    @Override
    public void appendTo(SqlBuilder builder) {
        builder.appendRaw("count(");
        if (operand == null) {
            builder.appendRaw("*");
        } else {
            builder.appendIf(distinct, "distinct ");
            builder.apply(operand);
        }
        builder.appendRaw(")");
    }
}
