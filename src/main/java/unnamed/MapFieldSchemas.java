/*
 * Exposes two shared map field schemas. The lite schema is built directly, and the full one is
 * created by reflection during class initialisation. fullSchema is null when that class cannot be
 * loaded or constructed.
 */
package unnamed;

import java.lang.reflect.Constructor;

public final class MapFieldSchemas {
    public static final MapFieldSchema fullSchema = loadFullSchema();
    public static final MapFieldSchema liteSchema = new LiteMapFieldSchema();

    public static MapFieldSchema getFullSchema() {
        return fullSchema;
    }

    public static MapFieldSchema getLiteSchema() {
        return liteSchema;
    }

    /**
     * Any exception, such as the class being absent or its no-arg constructor failing, yields null
     * instead of aborting class initialisation.
     */
    public static MapFieldSchema loadFullSchema() {
        try {
            final Class<?> clazz = Class.forName("androidx.datastore.preferences.protobuf.MapFieldSchemaFull");
            final Constructor<?> constructor = clazz.getDeclaredConstructor();
            return (MapFieldSchema) constructor.newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
