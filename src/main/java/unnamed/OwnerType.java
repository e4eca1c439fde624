package unnamed;

/**
 * Kind of owner: a single user or a team.
 */
public enum OwnerType {
    USER, TEAM;

    /**
     * Returns the lowercase name.
     */
    @Override
    public String toString() {
        // Neither name contains 'I', so default-locale lowercasing yields "user" and "team".
        return this.name().toLowerCase();
    }
}
