package unnamed;

/**
 * SQL text taken as given, with its own '?' arguments; rawSql and functionCall make these.
 */
public final class FunctionExpression extends SqlExpression {
    public final int precedence;
    public final String sql;
    public final String[] args;

    public FunctionExpression(int precedence, String sql, String[] args) {
        this.precedence = precedence;
        this.sql = sql;
        this.args = args;
    }

    @Override
    public int precedence() {
        return precedence;
    }

    @Override
    public void appendTo(SqlBuilder builder) {
        builder.appendWithArgs(sql, args);
    }
}
