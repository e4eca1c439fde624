package unnamed;

/**
 * A column of an entity table, as the readable DAOs name it; see {@link Property}.
 */
public class EntityProperty extends Property {
    public EntityProperty(int ordinal, Class<?> type, String name, boolean primaryKey, String columnName) {
        super(ordinal, type, name, primaryKey, columnName);
    }
}
