package unnamed;

/**
 * A call of an SQL function by name, such as sum(x) or ifnull(a, b).
 */
public final class NamedFunction extends SqlExpression {
    public final String name;
    public final SqlExpression[] arguments;

    public NamedFunction(String name, SqlExpression... arguments) {
        this.name = name;
        this.arguments = arguments;
    }

    @Override
    public int precedence() {
        return Integer.MAX_VALUE;
    }

    @Override
    public void appendTo(SqlBuilder builder) {
        builder.appendRaw(name);
        builder.appendRaw("(");
        for (int i = 0; i < arguments.length; i++) {
            if (i > 0) {
                builder.appendRaw(", ");
            }
            builder.apply(arguments[i]);
        }
        builder.appendRaw(")");
    }
}
