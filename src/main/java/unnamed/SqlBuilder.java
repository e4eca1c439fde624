/*
 * Builds one SQL string and its positional arguments side by side, then compiles them into a
 * StatementBinder on an SQLiteDatabase. Each addArg appends a '?' and its value in one step, so
 * the nth placeholder matches the nth entry of args; appendRaw adds text only, and appendWithArgs
 * adds text plus values whose placeholders the fragment must already contain. markIndex reserves a
 * null slot and records its position under an id, and compile hands a copy of those positions to
 * the binder.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;

public class SqlBuilder {
    public final ArrayList<Object> args = new ArrayList<>();
    public int[] indexes;
    public final StringBuilder sql = new StringBuilder();

    /**
     * Lets a PrettyPrintable write its own text and arguments into this builder.
     */
    public SqlBuilder apply(PrettyPrintable printer) {
        printer.appendTo(this);
        return this;
    }

    public SqlBuilder appendRaw(String fragment) {
        this.sql.append(fragment);
        return this;
    }

    public SqlBuilder appendWithArgs(String fragment, String[] selectionArgs) {
        this.sql.append(fragment);
        // A null array adds the text only.
        if (selectionArgs != null) {
            Collections.addAll(this.args, selectionArgs);
        }
        return this;
    }

    public SqlBuilder addArg(Object arg) {
        this.sql.append('?');
        this.args.add(arg);
        return this;
    }

    /** A value that writes itself (a literal, a bound argument or a marked bind slot), as an insert's values are added. */
    public SqlBuilder addArg(PrettyPrintable value) {
        return apply(value);
    }

    public SqlBuilder appendIf(boolean condition, String fragment) {
        if (condition) {
            this.sql.append(fragment);
        }
        return this;
    }

    public String[] getArgs() {
        Object[] array = this.args.toArray();
        String[] result = new String[array.length];
        for (int i = 0; i < result.length; i++) {
            // String.valueOf turns a null slot, such as one from markIndex, into the text "null".
            result[i] = String.valueOf(array[i]);
        }
        return result;
    }

    // Adds a placeholder argument and remembers its 1-based position under the given id
    public SqlBuilder markIndex(int id) {
        addArg((Object) null);
        // Sizes the array to the power of two above id: id 5 gives 8, id 8 gives 16 and id 0 gives
        // 1, copying over any existing entries.
        int newLength = Math.max(Integer.highestOneBit(id) << 1, 1);
        if (this.indexes == null || this.indexes.length < newLength) {
            int[] newArray = new int[newLength];
            if (this.indexes != null) {
                System.arraycopy(this.indexes, 0, newArray, 0, this.indexes.length);
            }
            this.indexes = newArray;
        }
        // args.size() right after addArg is this slot's 1-based position; with two earlier
        // arguments the slot is 3.
        this.indexes[id] = this.args.size();
        return this;
    }

    public int[] getIndexes() {
        if (this.indexes != null) {
            // A copy is returned, so callers cannot change the recorded positions.
            return (int[]) this.indexes.clone();
        }
        return null;
    }

    public String getSql() {
        return this.sql.toString();
    }

    public StatementBinder compile(SQLiteDatabase db) {
        SQLiteStatement statement = db.compileStatement(getSql());
        // SQLite parameter positions start at 1, hence i + 1.
        for (int i = 0; i < this.args.size(); i++) {
            Object arg = this.args.get(i);
            // Double and Float are checked before the general Number case so they keep their
            // fraction; other Numbers go through longValue, which drops any fraction.
            if ((arg instanceof Double) || (arg instanceof Float)) {
                statement.bindDouble(i + 1, ((Number) arg).doubleValue());
            } else if (arg instanceof Number) {
                statement.bindLong(i + 1, ((Number) arg).longValue());
            } else if (arg instanceof Boolean) {
                statement.bindLong(i + 1, ((Boolean) arg).booleanValue() ? 1 : 0);
            } else if (arg instanceof byte[]) {
                statement.bindBlob(i + 1, (byte[]) arg);
            } else if (arg != null) {
                statement.bindString(i + 1, arg.toString());
            }
        }
        return new StatementBinder(statement, getIndexes());
    }
}
