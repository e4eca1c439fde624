package unnamed;

/**
 * One column of a table, made by TableSchema.Builder, or an expression used as a result column
 * (SqlExpression.toStatement). A table column is written as its qualified name "table.column".
 */
public class Column extends SqlExpression {
    public final Object owner;
    public final String name;
    public final String tableName;
    public final String qualifiedName;
    public final int index;
    public final String type;
    public final Column reference;
    public final ColumnOptions onDelete;
    public final SqlExpression expression;

    public Column(Object owner, String name, String tableName, String qualifiedName, int index, String type, Column reference, ColumnOptions onDelete) {
        this.owner = owner;
        this.name = name;
        this.tableName = tableName;
        this.qualifiedName = qualifiedName;
        this.index = index;
        this.type = type;
        this.reference = reference;
        this.onDelete = onDelete;
        this.expression = null;
    }

    /**
     * A result column computed by the expression; it belongs to no table.
     */
    public Column(SqlExpression expression) {
        this.owner = null;
        this.name = null;
        this.tableName = null;
        this.qualifiedName = null;
        this.index = -1;
        this.type = null;
        this.reference = null;
        this.onDelete = null;
        this.expression = expression;
    }

    public final String getName() {
        return name;
    }

    public final String name() {
        return name;
    }

    public final String getColumnName() {
        return name;
    }

    public final String getTableName() {
        return tableName;
    }

    public final String getQualifiedName() {
        return qualifiedName;
    }

    public final int getIndex() {
        return index;
    }

    public final String getType() {
        return type;
    }

    public final Column getReference() {
        return reference;
    }

    public final ColumnOptions getOnDelete() {
        return onDelete;
    }

    public final Object getOwner() {
        return owner;
    }

    /**
     * Columns of one schema share the owner that its builder handed them.
     */
    public final boolean belongsTo(TableSchema schema) {
        return owner != null && owner == schema.getOwner();
    }

    /**
     * The bind position of this column's value in a statement built over all columns of its
     * table, which is the column index.
     */
    public final int getBindIndex() {
        return index;
    }

    public final String columnName() {
        return name;
    }

    public final String qualifiedName() {
        return qualifiedName;
    }

    /**
     * The name to put in a projection: the qualified name, so joined tables do not clash.
     */
    public final String projectionName() {
        return qualifiedName;
    }

    public final String getSelectName() {
        return qualifiedName;
    }

    /**
     * True when any of the given bits is set: hasAnyFlag(10) builds (this & 10) != 0.
     */
    public final SqlExpression hasAnyFlag(int... bits) {
        int mask = 0;
        for (int bit : bits) {
            mask |= bit;
        }
        return bitAnd(mask).notEqual(0L);
    }

    public final SqlExpression hasFlag(long bits) {
        return hasAnyFlag((int) bits);
    }

    /** None of the given bits is set. */
    public final SqlExpression lacksFlags(int bits) {
        return hasMaskedFlags(0, bits);
    }

    public final SqlExpression literal(long value) {
        return JsonValue.ofLong(value);
    }

    public final SqlExpression constant(int value) {
        return JsonValue.ofLong(value);
    }

    @Override
    public int precedence() {
        return expression != null ? expression.precedence() : Integer.MAX_VALUE;
    }

    @Override
    public void appendTo(SqlBuilder builder) {
        if (expression != null) {
            builder.apply(expression);
        } else {
            builder.appendRaw(qualifiedName);
        }
    }
}
