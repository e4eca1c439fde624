/*
 * Keeps the ContextProvider passed at construction in a final field.
 */
package unnamed;

public class DatabaseHolder {

    public final ContextProvider database;

    public DatabaseHolder(ContextProvider database) {
        this.database = database;
    }
}
