package unnamed;

/**
 * A database upgrade run by {@link UpgradeHelper#runSchemaUpgrade}.
 */
public interface SchemaUpgrade extends DatabaseUpgrade {
}
