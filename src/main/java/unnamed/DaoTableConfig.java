package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * What a DAO knows of its table: the database, the table name and its columns in table order,
 * read from the DAO class's TABLENAME field and the static {@link Property} fields of its Properties
 * class.
 */
public class DaoTableConfig {
    public final SQLiteDatabase db;
    public final String tablename;
    public final Property[] properties;
    public final String[] allColumns;
    /** The primary key column, or null when the table has none. */
    public final String pkColumn;

    public DaoTableConfig(SQLiteDatabase db, Class<?> daoClass) {
        this.db = db;
        try {
            this.tablename = (String) daoClass.getField("TABLENAME").get(null);
            Class<?> propertiesClass = Class.forName(daoClass.getName() + "$Properties");
            java.util.List<Property> list = new java.util.ArrayList<>();
            for (java.lang.reflect.Field field : propertiesClass.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers())
                        && Property.class.isAssignableFrom(field.getType())) {
                    list.add((Property) field.get(null));
                }
            }
            Property[] props = new Property[list.size()];
            for (Property property : list) {
                props[property.ordinal] = property;
            }
            this.properties = props;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not read the table of " + daoClass.getName(), e);
        }
        allColumns = new String[properties.length];
        String pk = null;
        for (int i = 0; i < properties.length; i++) {
            allColumns[i] = properties[i].columnName;
            if (properties[i].primaryKey) {
                pk = properties[i].columnName;
            }
        }
        pkColumn = pk;
    }

    public DaoTableConfig(DaoTableConfig source) {
        this.db = source.db;
        this.tablename = source.tablename;
        this.properties = source.properties;
        this.allColumns = source.allColumns;
        this.pkColumn = source.pkColumn;
    }
}
