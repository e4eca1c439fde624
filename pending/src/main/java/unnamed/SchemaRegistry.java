package unnamed;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Provides schema instances and manages schemas. The registry employs lazy initialization to avoid unnecessary schema
 * creation.
 */
public final class SchemaRegistry {
    public static final SchemaRegistry INSTANCE = new SchemaRegistry();

    /**
     * Gets the only instance of the registry.
     *
     * @return the registry instance
     */
    public static SchemaRegistry getInstance() {
        return INSTANCE;
    }

    public final ConcurrentMap<Class<?>, Schema<?>> schemaCache;
    public final SchemaFactory schemaFactory;

    /**
     * Creates a new instance.
     */
    public SchemaRegistry() {
        this.schemaCache = new ConcurrentHashMap<>();
        this.schemaFactory = new DefaultSchemaFactory();
    }

    public <T> void mergeFrom(T message, Reader2 reader, ExtensionRegistry extensionRegistry) throws IOException {
        Schema<T> schema = getSchemaOf(message);
        schema.mergeFrom(message, reader, extensionRegistry);
    }

    /**
     * Never replaces an existing schema; returns the one already cached, or null when this one was
     * stored.
     */
    public Schema<?> putSchemaIfAbsent(Class<?> messageType, Schema<?> schema){
        Checks.checkNotNull(messageType,"messageType");
        Checks.checkNotNull(schema,"schema");
        return schemaCache.putIfAbsent(messageType, schema);
    }

    /**
     * Gets (or creates and caches) a schema for the given message type.
     *
     * @param messageType the message type.
     * @return the schema
     */
    public <T> Schema<T> getSchema(Class<T> messageType) {
        Checks.checkNotNull(messageType, "messageType");
        Schema<?> schema = schemaCache.get(messageType);

        // Two threads may both create a schema here; putIfAbsent keeps the first and the other
        // caller uses it, so every caller gets one instance per type.
        if (schema == null) {
            schema = schemaFactory.createSchema(messageType);
            Schema<?> existing = putSchemaIfAbsent(messageType, schema);

            if (existing != null) schema = existing;
        }

        @SuppressWarnings("unchecked") // CHECKED: schema created by the factory method for messageType
                Schema<T> result = (Schema<T>) schema;

        return result;
    }

    /**
     * Gets (or creates and caches) a schema for the given message's type.
     *
     * @param message the message to get the type from.
     * @return the schema
     */
    public <T> Schema<T> getSchemaOf(T message) {
        // Uses the runtime class, so a subclass instance gets the subclass's schema; a null
        // message throws NullPointerException.
        @SuppressWarnings("unchecked") // type-safe/schema-safe assignment; we know the schema was created for this message's class
                Schema<T> schema = (Schema<T>) getSchema(message.getClass());
        return schema;
    }
}
