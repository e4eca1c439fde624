package unnamed;

/**
 * The user properties' step that takes the storage the account uses, in megabytes.
 */
public interface UsedStorageStep<Next extends Step> extends Step {
    Next setUsedStorageMb(long usedStorageMb);
}
