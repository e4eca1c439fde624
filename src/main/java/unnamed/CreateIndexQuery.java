/*
 * Builds and runs a CREATE INDEX statement for one table. The setters fill the index options,
 * appendTo writes the SQL, and execute runs it through prepare() from the base query.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * Query to create a new database index in a table.
 */
public final class CreateIndexQuery extends QueryBuilder {

	public final TableSchema table;
	public Column[] columns;
	public boolean unique;
	public String indexName;

	public CreateIndexQuery(SQLiteDatabase db, TableSchema table) {
		super(db);
		this.table = table;
	}

	@Override
	public void appendTo(SqlBuilder sql) {
		sql.appendRaw("create");
		if (unique) {
			sql.appendRaw(" unique");
		}
		sql.appendRaw(" index ");
		if (indexName != null) {
			sql.appendRaw(indexName);
		} else {
			// Without an explicit name, the index is named after the table and its columns: table
			// photos on columns date and id gives photos_date_id.
			sql.appendRaw(table.getTableName());
			for (Column column : columns) {
				sql.appendRaw("_");
				sql.appendRaw(column.getColumnName());
			}
		}
		sql.appendRaw(" on ");
		sql.appendRaw(table.getTableName());
		sql.appendRaw(" (");
		// columns must be set and non-empty before appendTo runs; a null or empty array throws.
		sql.appendRaw(columns[0].getColumnName());
		for (int i = 1; i < columns.length; i++) {
			sql.appendRaw(", ");
			sql.appendRaw(columns[i].getColumnName());
		}
		sql.appendRaw(")");
	}

	public CreateIndexQuery setColumns(Column[] columns) {
		this.columns = columns;
		return this;
	}

	public void execute() {
		prepare().execute();
	}

	public CreateIndexQuery setIndexName(String indexName) {
		this.indexName = indexName;
		return this;
	}

	public CreateIndexQuery setUnique() {
		this.unique = true;
		return this;
	}

	public CreateIndexQuery on(Column[] columns) {
		return setColumns(columns);
	}
}
