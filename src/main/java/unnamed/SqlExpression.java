/*
 * Builds trees of SQL expressions. Instance methods wrap long, String and Long literals in
 * JsonValue nodes and pass them, with this, to static factories. Each factory returns a new
 * ExpressionGroup, UnaryExpression, NamedFunction or FunctionExpression node with an operator text
 * and a level number. The levels rise with binding strength as in SQL: or 1, and 2, equality and
 * is/in/like 3, ordering comparisons 4, bit operators 5, + and - 6, * and / 7, and unary operators
 * at Integer.MAX_VALUE. Nodes are only created, never changed, so one subexpression can appear in
 * several trees.
 */
package unnamed;

import java.util.Collection;

public abstract class SqlExpression extends PrettyPrintable {
    /**
     * Goes to the static varargs and(...), so a.and(b) is a two-member " and " group at level 2.
     */
    public SqlExpression and(final SqlExpression such) {
        return and(this, such);
    }

    public SqlExpression ifNull(final SqlExpression such) {
        return new NamedFunction("ifnull", this, such);
    }

    /**
     * A zero mask returns this with no new node. Otherwise clearBits(4) builds this & ~4.
     */
    public SqlExpression clearBits(final int value) {
        if (value == 0) {
            return this;
        }
        return this.bitAnd(JsonValue.ofLong(value).bitNot());
    }

    /**
     * ORs every flag into one mask and tests that all of its bits are set. hasFlags(1, 4) builds
     * (this & 5) = 5, and an empty array builds (this & 0) = 0.
     */
    public SqlExpression hasFlags(final int... array) {
        int n = 0;
        final int length = array.length;
        int value = 0;
        while (n < length) {
            value |= array[n];
            ++n;
        }
        final long value2 = value;
        return this.bitAnd(value2).equal(value2);
    }

    /**
     * hasNoFlags(2, 8) builds (this & 10) = 0, which holds only when both bits are clear.
     */
    public SqlExpression hasNoFlags(final int... array) {
        int n = 0;
        final int length = array.length;
        int value = 0;
        while (n < length) {
            value |= array[n];
            ++n;
        }
        // There is no bitAnd(int), so the int mask widens to bitAnd(long).
        return this.bitAnd(value).equal(0L);
    }

    /**
     * Bits of setBits must be set and bits of unsetBits outside setBits must be clear. (1, 2)
     * builds (this & 3) = 1.
     */
    public SqlExpression hasMaskedFlags(final int setBits, final int unsetBits) {
        return this.bitAnd(setBits | unsetBits).equal(setBits);
    }

    public SqlExpression is(final SqlExpression such) {
        return is(this, such);
    }

    public SqlExpression is(final Long n) {
        return this.is(JsonValue.ofNumber(n));
    }

    public SqlExpression is(final String s) {
        return this.is(JsonValue.ofString(s));
    }

    public SqlExpression isNot(final SqlExpression such) {
        return isNot(this, such);
    }

    public SqlExpression isNot(final Long n) {
        return this.isNot(JsonValue.ofNumber(n));
    }

    public SqlExpression isNot(final String s) {
        return this.isNot(JsonValue.ofString(s));
    }

    /**
     * Delegates to the static isNull, which compares with " is " rather than "=".
     */
    public SqlExpression isNotNull() {
        return isNotNull(this);
    }

    public SqlExpression isNull() {
        return isNull(this);
    }

    public SqlExpression isNotZero() {
        return this.notEqual(0L);
    }

    public SqlExpression in(final ValueListClause valueListClause) {
        return in(this, valueListClause);
    }

    /**
     * Each of the in and notIn overloads turns its argument into a ValueListClause and ends in the
     * static in or notIn at level 3.
     */
    public SqlExpression in(final Collection<Long> collection) {
        return this.in(ValueListClause.fromCollection(collection));
    }

    public SqlExpression in(final SelectQuery selectQuery) {
        return this.in(ValueListClause.fromQuery(selectQuery));
    }

    public SqlExpression in(final long... array) {
        return this.in(ValueListClause.fromLongArray(array));
    }

    public SqlExpression bitNot() {
        return SqlExpression.bitNot(this);
    }

    public SqlExpression notIn(final ValueListClause valueListClause) {
        return notIn(this, valueListClause);
    }

    public SqlExpression notIn(final Collection<Long> collection) {
        return this.notIn(ValueListClause.fromCollection(collection));
    }

    public SqlExpression greaterThan(final long value) {
        return this.greaterThan(JsonValue.ofLong(value));
    }

    public SqlExpression greaterThan(final SqlExpression such) {
        return greaterThan(this, such);
    }

    public SqlExpression lessOrEqual(final long value) {
        return this.lessOrEqual(JsonValue.ofLong(value));
    }

    public SqlExpression lessOrEqual(final SqlExpression such) {
        return lessOrEqual(this, such);
    }

    /**
     * Zero returns this unchanged. The long local is needed because passing the int would resolve
     * back to this same overload and recurse without end.
     */
    public SqlExpression bitOr(final int value) {
        if (value == 0) {
            return this;
        }
        final long value2 = value;
        return this.bitOr(value2);
    }

    public SqlExpression bitOr(final long value) {
        return this.bitOr(JsonValue.ofLong(value));
    }

    public SqlExpression bitOr(final SqlExpression such) {
        return bitOr(this, such);
    }

    public SqlExpression notEqual(final long value) {
        return this.notEqual(JsonValue.ofLong(value));
    }

    public SqlExpression notEqual(final SqlExpression such) {
        return notEqual(this, such);
    }

    public SqlExpression notEqual(final String s) {
        return this.notEqual(JsonValue.ofString(s));
    }

    public SqlExpression plus(final long value) {
        return this.plus(JsonValue.ofLong(value));
    }

    public SqlExpression plus(final SqlExpression such) {
        return plus(this, such);
    }

    /** coalesce(this, such): this value, or such's where this is null. */
    public SqlExpression coalesce(final SqlExpression such) {
        return new NamedFunction("coalesce", this, such);
    }

    public SqlExpression greaterOrEqual(final long value) {
        return this.greaterOrEqual(JsonValue.ofLong(value));
    }

    public SqlExpression greaterOrEqual(final SqlExpression such) {
        return greaterOrEqual(this, such);
    }

    /**
     * The cast picks equal(long), so equalInt(7) builds this = 7.
     */
    public SqlExpression equalInt(final int value) {
        return equal((long) value);
    }

    public SqlExpression equal(final long value) {
        return this.equal(JsonValue.ofLong(value));
    }

    public SqlExpression equal(final SqlExpression such) {
        return equal(this, such);
    }

    public SqlExpression equal(final String s) {
        return this.equal(JsonValue.ofString(s));
    }

    public SqlExpression equalToZero() {
        return this.equal(0L);
    }

    /**
     * Both bounds are wrapped as long literals: between(5, 10) builds this between 5 and 10.
     */
    public SqlExpression between(final long n, final long n2) {
        return this.between(JsonValue.ofLong(n), JsonValue.ofLong(n2));
    }

    public SqlExpression between(final SqlExpression such, final SqlExpression such2) {
        return between(this, such, such2);
    }

    public SqlExpression notBetween(final long n, final long n2) {
        return this.notBetween(JsonValue.ofLong(n), JsonValue.ofLong(n2));
    }

    public SqlExpression notBetween(final SqlExpression such, final SqlExpression such2) {
        return notBetween(this, such, such2);
    }

    public SqlExpression minus(final long value) {
        return this.minus(JsonValue.ofLong(value));
    }

    public SqlExpression minus(final SqlExpression such) {
        return minus(this, such);
    }

    public SqlExpression bitAnd(final long value) {
        return this.bitAnd(JsonValue.ofLong(value));
    }

    public SqlExpression bitAnd(final SqlExpression such) {
        return bitAnd(this, such);
    }

    public SqlExpression like(final String s) {
        return like(this, JsonValue.ofString(s));
    }

    public SqlExpression or(final SqlExpression such) {
        return or(this, such);
    }

    /**
     * Wraps this node in a Column.
     */
    public Column toStatement() {
        return new Column(this);
    }

    public abstract int precedence();

    /**
     * Uses " is " with JsonValue.nullValue(), because in SQL "= null" is never true.
     */
    public static SqlExpression isNull(final SqlExpression such) {
        return is(such, JsonValue.nullValue());
    }

    public static SqlExpression isNotNull(final SqlExpression such) {
        return isNot(such, JsonValue.nullValue());
    }

    /**
     * Creates a FunctionExpression at the top level Integer.MAX_VALUE with a null argument array.
     * count() uses it for "*".
     */
    public static SqlExpression rawSql(final String s) {
        return new FunctionExpression(Integer.MAX_VALUE, s, null);
    }

    /**
     * A Condition2 with no inner expression and a false flag; condition(such) builds the same node
     * around such.
     */
    public static SqlExpression emptyCondition() {
        return condition(null);
    }

    public static SqlExpression condition(final SqlExpression such) {
        return new Condition2(false, such);
    }

    /**
     * Uses level 0, lower than every operator level here.
     */
    public static SqlExpression functionCall(final String s, final String... array) {
        return new FunctionExpression(0, s, array);
    }

    /**
     * The is, is not, in, not in, like, = and != factories all use level 3, below the ordering
     * comparisons at level 4.
     */
    public static SqlExpression is(final SqlExpression such, final SqlExpression such2) {
        return new ExpressionGroup(3, " is ", such, such2);
    }

    public static SqlExpression isNot(final SqlExpression such, final SqlExpression such2) {
        return new ExpressionGroup(3, " is not ", such, such2);
    }

    public static SqlExpression in(final SqlExpression such, final ValueListClause valueListClause) {
        return new ExpressionGroup(3, " in ", such, valueListClause);
    }

    public static SqlExpression notIn(final SqlExpression such, final ValueListClause valueListClause) {
        return new ExpressionGroup(3, " not in ", such, valueListClause);
    }

    /**
     * bitNot and not are prefix UnaryExpressions at Integer.MAX_VALUE, with texts "~" and "not ".
     */
    public static SqlExpression bitNot(final SqlExpression such) {
        return new UnaryExpression(Integer.MAX_VALUE, "~", such);
    }

    /**
     * & and | share level 5, above the comparisons and below + and -.
     */
    public static SqlExpression bitAnd(final SqlExpression such, final SqlExpression such2) {
        return new ExpressionGroup(5, "&", such, such2);
    }

    public static SqlExpression bitOr(final SqlExpression such, final SqlExpression such2) {
        return new ExpressionGroup(5, "|", such, such2);
    }

    public static SqlExpression lessOrEqual(final SqlExpression such, final SqlExpression such2) {
        return new ExpressionGroup(4, "<=", such, such2);
    }

    public static SqlExpression greaterThan(final SqlExpression such, final SqlExpression such2) {
        return new ExpressionGroup(4, ">", such, such2);
    }

    public static SqlExpression greaterOrEqual(final SqlExpression such, final SqlExpression such2) {
        return new ExpressionGroup(4, ">=", such, such2);
    }

    public static SqlExpression like(final SqlExpression such, final SqlExpression such2) {
        return new ExpressionGroup(3, " like ", such, such2);
    }

    public static SqlExpression notEqual(final SqlExpression such, final SqlExpression such2) {
        return new ExpressionGroup(3, "!=", such, such2);
    }

    public static SqlExpression equal(final SqlExpression such, final SqlExpression such2) {
        return new ExpressionGroup(3, "=", such, such2);
    }

    /**
     * + and - share level 6, below * and / at level 7.
     */
    public static SqlExpression minus(final SqlExpression such, final SqlExpression such2) {
        return new ExpressionGroup(6, "-", such, such2);
    }

    public static SqlExpression plus(final SqlExpression such, final SqlExpression such2) {
        return new ExpressionGroup(6, "+", such, such2);
    }

    public static SqlExpression multiply(final SqlExpression such, final SqlExpression such2) {
        return new ExpressionGroup(7, "*", such, such2);
    }

    public static SqlExpression divide(final SqlExpression such, final SqlExpression such2) {
        return new ExpressionGroup(7, "/", such, such2);
    }

    public static SqlExpression not(final SqlExpression such) {
        return new UnaryExpression(Integer.MAX_VALUE, "not ", such);
    }

    public static SqlExpression sum(final SqlExpression such) {
        return new NamedFunction("sum", such);
    }

    /** count(*): the number of rows, e.g. per group. */
    public static SqlExpression count() {
        return new NamedFunction("count", rawSql("*"));
    }

    /**
     * The varargs factories take any number of members; or is at level 1, one below and.
     */
    public static SqlExpression and(final SqlExpression... array) {
        return new ExpressionGroup(2, " and ", array);
    }

    public static SqlExpression or(final SqlExpression... array) {
        return new ExpressionGroup(1, " or ", array);
    }

    /**
     * Nests the bounds in their own " and " group at level 3, not at and()'s level 2, then joins
     * it to such with " between ". between(x, 5, 10) thus builds x between (5 and 10) as a tree.
     */
    public static SqlExpression between(final SqlExpression such, final SqlExpression such2, final SqlExpression such3) {
        final SqlExpression[] array = {such2, such3};
        final SqlExpression[] array2 = {such, new ExpressionGroup(3, " and ", array)};
        return new ExpressionGroup(3, " between ", array2);
    }

    /**
     * Builds the same nested shape as between, with " not between " as the outer operator.
     */
    public static SqlExpression notBetween(final SqlExpression such, final SqlExpression such2, final SqlExpression such3) {
        final SqlExpression[] array = {such2, such3};
        final SqlExpression[] array2 = {such, new ExpressionGroup(3, " and ", array)};
        return new ExpressionGroup(3, " not between ", array2);
    }
}
