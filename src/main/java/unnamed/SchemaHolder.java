package unnamed;

public final class SchemaHolder {

    /**
     * Loaded once, during class initialization. It stays null for the whole process if loading
     * fails.
     */
    public static final Factory2 fullSchema = loadFullSchema();
    public static final Factory2 liteSchema = new LiteMessageSchema();

    /**
     * Gets the schema for lite proto messages.
     */
    public static Factory2 getLiteSchema() {
        return liteSchema;
    }

    /**
     * Gets the actual instance schema if available. Otherwise, return null.
     */
    public static Factory2 getFullSchema() {
        return fullSchema;
    }

    public static Factory2 loadFullSchema() {
        try {
            Class<?> clazz = Class.forName("androidx.datastore.preferences.protobuf.NewInstanceSchemaFull");
            return (Factory2) clazz.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
