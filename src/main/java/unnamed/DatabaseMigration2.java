package unnamed;

/**
 * One migration step of a database schema; it runs inside the upgrade's transaction, like every
 * {@link DatabaseUpgrade}.
 */
public interface DatabaseMigration2 extends DatabaseUpgrade {
}
