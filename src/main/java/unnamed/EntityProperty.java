package unnamed;

/**
 * A column of an entity table, as the readable DAOs name it; see {@link d98}.
 */
public class EntityProperty extends d98 {
    public EntityProperty(int ordinal, Class<?> type, String name, boolean primaryKey, String columnName) {
        super(ordinal, type, name, primaryKey, columnName);
    }
}
