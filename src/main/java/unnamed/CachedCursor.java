package unnamed;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Runs a select once and keeps all its rows in memory, so the database cursor is closed at once
 * and the rows stay readable after the database changes.
 */
public final class CachedCursor extends CursorWrapper {

    public CachedCursor(SQLiteDatabase db, SqlTable table, SqlJoin[] joins, SqlExpression[] columns,
                        SqlExpression where, OrderByClause[] orderBy, SqlExpression[] groupBy) {
        super(load(db, buildSql(table, joins, columns, where, orderBy, groupBy)));
    }

    public static SqlBuilder buildSql(SqlTable table, SqlJoin[] joins, SqlExpression[] columns,
                                      SqlExpression where, OrderByClause[] orderBy, SqlExpression[] groupBy) {
        SqlBuilder sql = new SqlBuilder();
        sql.appendRaw("select ");
        appendList(sql, columns, "*");
        if (table != null) {
            sql.appendRaw(" from ").appendRaw(table.getTableName());
            if (joins != null) {
                for (SqlJoin join : joins) {
                    sql.appendRaw(" ").apply(join);
                }
            }
        }
        if (where != null) {
            sql.appendRaw(" where ").apply(where);
        }
        if (groupBy != null && groupBy.length != 0) {
            sql.appendRaw(" group by ");
            appendList(sql, groupBy, null);
        }
        if (orderBy != null && orderBy.length != 0) {
            sql.appendRaw(" order by ");
            appendList(sql, orderBy, null);
        }
        return sql;
    }

    private static void appendList(SqlBuilder sql, PrettyPrintable[] items, String whenNone) {
        if (items == null) {
            sql.appendRaw(whenNone);
            return;
        }
        for (int i = 0; i < items.length; i++) {
            sql.appendIf(i > 0, ", ").apply(items[i]);
        }
    }

    private static Cursor load(SQLiteDatabase db, SqlBuilder sql) {
        try (Cursor source = db.rawQuery(sql.getSql(), sql.getArgs())) {
            MatrixCursor rows = new MatrixCursor(source.getColumnNames(), source.getCount());
            int width = source.getColumnCount();
            while (source.moveToNext()) {
                Object[] row = new Object[width];
                for (int i = 0; i < width; i++) {
                    switch (source.getType(i)) {
                        case Cursor.FIELD_TYPE_INTEGER:
                            row[i] = source.getLong(i);
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            row[i] = source.getDouble(i);
                            break;
                        case Cursor.FIELD_TYPE_BLOB:
                            row[i] = source.getBlob(i);
                            break;
                        case Cursor.FIELD_TYPE_STRING:
                            row[i] = source.getString(i);
                            break;
                        default:
                            row[i] = null;
                    }
                }
                rows.addRow(row);
            }
            return rows;
        }
    }
}
