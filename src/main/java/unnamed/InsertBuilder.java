/*
 * Renders an SQLite insert statement for one table from an ordered list of column-value entries,
 * optionally adding the "or replace" or "or ignore" clause. It runs the statement through the base
 * builder's prepare step. Setters return the builder so calls can be chained, and setValues must
 * be called before rendering or executing.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public final class InsertBuilder extends QueryBuilder {
	public final TableSchema table;
	public EntryBuilder values;
	public boolean ignore;
	public boolean replace;

	public InsertBuilder(SQLiteDatabase database, TableSchema table) {
		super(database);
		this.table = table;
	}

	@Override
	public void appendTo(SqlBuilder builder) {
		builder.appendRaw("insert");

		if (replace) {
			builder.appendRaw(" or replace");
		}

		if (ignore) {
			builder.appendRaw(" or ignore");
		}

		builder.appendRaw(" into ");
		builder.appendRaw(table.getTableName());

		builder.appendRaw(" (");

		for (int i = 0; i < values.size(); i++) {
			if (i != 0) {
				builder.appendRaw(", ");
			}

			builder.appendRaw(values.getKey(i).name());
		}

		builder.appendRaw(") values (");

		// Values go through addArg rather than appendRaw. They keep the same index order as the
		// column list, so the i-th value lines up with the i-th column.
		for (int i = 0; i < values.size(); i++) {
			if (i != 0) {
				builder.appendRaw(", ");
			}

			builder.addArg(values.getValue(i));
		}

		builder.appendRaw(")");
	}

	/**
	 * Renders the statement through prepare() and returns the result of the prepared statement's
	 * executeInsert.
	 */
	public long executeInsert() {
		return prepare().executeInsert();
	}

	public InsertBuilder orReplace() {
		replace = true;
		return this;
	}

	public InsertBuilder orIgnore() {
		ignore = true;
		return this;
	}

	public InsertBuilder setValues(EntryBuilder values) {
		this.values = values;
		return this;
	}
}
