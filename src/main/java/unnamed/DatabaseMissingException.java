package unnamed;

/**
 * Thrown when an upgrade needs a database file that does not exist yet; the upgrade stops there and
 * is tried again on the next start.
 */
public class DatabaseMissingException extends RuntimeException {
    public final String databaseName;

    public DatabaseMissingException(String databaseName) {
        super("database " + databaseName + " is missing");
        this.databaseName = databaseName;
    }

    public String getDatabaseName() {
        return databaseName;
    }
}
