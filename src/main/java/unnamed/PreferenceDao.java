/*
 * Room-style data access for a Preference table of key and long_value columns. insert writes one
 * row through the insertion adapter inside a transaction, with INSERT OR REPLACE overwriting a
 * conflicting row instead of failing. getLongValue reads the long_value stored for a key. Both
 * call assertNotMainThread before touching the database.
 */
package unnamed;

import android.database.Cursor;

import java.util.Collections;
import java.util.List;

public final class PreferenceDao implements PreferenceDaoApi
{
  public final RoomDatabase __db;
  public final a03<Preference> __insertionAdapterOfPreference;

  public static List<Class<?>> getRequiredConverters()
  {
    return Collections.emptyList();
  }

  public PreferenceDao(RoomDatabase database)
  {
    this.__db = database;
    this.__insertionAdapterOfPreference = new a03<Preference>(database)
    {
      @Override
      public String e()
      {
        return "INSERT OR REPLACE INTO `Preference` (`key`,`long_value`) VALUES (?,?)";
      }

      @Override
      public void i(StatementArguments statement, Preference entity)
      {
        // Placeholders are 1-based: position 1 is the key and position 2 the long value, and a
        // null in either binds SQL NULL.
        if( entity.getKey() == null )
        {
          statement.bindNull(1);
        }
        else
        {
          statement.bindString(1, entity.getKey());
        }
        if( entity.getLongValue() == null )
        {
          statement.bindNull(2);
        }
        else
        {
          statement.bindLong(2, entity.getLongValue());
        }
      }
    };
  }

  @Override
  public void insert(Preference preference)
  {
    __db.assertNotMainThread();
    // setTransactionSuccessful runs only if the adapter's write returns normally; otherwise
    // endTransaction in finally closes the transaction without marking it successful, so the write
    // is rolled back.
    __db.beginTransaction();
    try
    {
      __insertionAdapterOfPreference.j(preference);
      __db.setTransactionSuccessful();
    }
    finally
    {
      __db.endTransaction();
    }
  }

  @Override
  public Long getLongValue(String string)
  {
    final String _sql = "SELECT long_value FROM Preference where `key`=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if( string == null )
    {
      _statement.bindNull(_argIndex);
    }
    else
    {
      _statement.bindString(_argIndex, string);
    }
    __db.assertNotMainThread();

    Long _result;
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try
    {
      // Returns null both when no row has the key and when the stored long_value is NULL, so
      // callers cannot tell these cases apart.
      if( _cursor.moveToFirst() )
      {
        final Long _tmp;
        if( !_cursor.isNull(0) )
        {
          _tmp = _cursor.getLong(0);
        }
        else
        {
          _tmp = null;
        }
        _result = _tmp;
      }
      else
      {
        _result = null;
      }
    }
    finally
    {
      // The cursor is closed and the pooled query released even when reading throws.
      _cursor.close();
      _statement.release();
    }
    return _result;
  }
}
