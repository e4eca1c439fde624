/*
 * Interface that stores and looks up a UserIdentity for each AuthScope.
 */
package unnamed;

public interface StateStore {
    UserIdentity get(AuthScope scope);

    void put(AuthScope scope, UserIdentity userIdentity);
}
