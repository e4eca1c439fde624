package unnamed;

import java.util.List;

/**
 * The current Facebook session as a Selectable: available while signed in, named by its access
 * token, and accepting a permission list when all of it was granted.
 */
public final class DefaultSelectable implements Selectable {
    @Override
    public boolean isAvailable() {
        return FacebookLoginClientImpl.accessToken != null;
    }

    @Override
    public String getName() {
        return FacebookLoginClientImpl.accessToken;
    }

    @Override
    public boolean accepts(List<String> permissions) {
        return isAvailable() && FacebookLoginClientImpl.grantedPermissions.containsAll(permissions);
    }
}
