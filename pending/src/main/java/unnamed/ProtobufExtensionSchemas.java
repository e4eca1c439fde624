/*
 * Holds two extension schema singletons: a lite one built directly, and a full one created by
 * reflection when the class loads, which stays null if that class can't be found or constructed.
 */
package unnamed;

public final class ProtobufExtensionSchemas {
    public static final ExtensionSchema<?> LITE_SCHEMA = new ExtensionSchemaLite();
    public static final ExtensionSchema<?> FULL_SCHEMA = loadFullSchema();

    public static ExtensionSchema<?> getFullSchema() {
        ExtensionSchema<?> extensionSchema = FULL_SCHEMA;
        if (extensionSchema != null) {
            return extensionSchema;
        }
        // A null full schema means the reflective load failed, so callers get this exception
        // rather than null.
        throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
    }

    public static ExtensionSchema<?> getLiteSchema() {
        return LITE_SCHEMA;
    }

    public static ExtensionSchema<?> loadFullSchema() {
        try {
            return (ExtensionSchema) Class.forName("androidx.datastore.preferences.protobuf.ExtensionSchemaFull").getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (Exception unused) {
            return null;
        }
    }
}
