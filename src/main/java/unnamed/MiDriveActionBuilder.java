/*
 * Reads and writes MiDrive action settings in one Android Bundle, which callers can fetch with
 * getBundle and pass back into the constructor. Nested argument objects are stored as sub-bundles
 * under fixed keys and rebuilt on each get, so a get returns null when nothing was set, while
 * string getters fall back to an empty string. Setters return this for chaining.
 */
package unnamed;

import android.os.Bundle;

public class MiDriveActionBuilder {

    private static final String ADD_TO_MIDRIVE_BUILDER = "addToMiDriveBuilder";
    private static final String MIDRIVE_NAME = "miDriveName";
    private static final String MIDRIVE_DESCRIPTION = "miDriveDescription";
    private static final String SUGGESTION_ACTIONS_BUILDER = "suggestionActionsBuilder";

    public final Bundle bundle;

    public MiDriveActionBuilder() {
        this(null);
    }

    public MiDriveActionBuilder(Bundle bundle) {
        // A null bundle is replaced by a new empty one, so every accessor can use the field
        // without null checks.
        this.bundle = bundle != null ? bundle : new Bundle();
    }

    public AddToMiDriveArgs getAddToMiDriveBuilder() {
        Bundle builderBundle = bundle.getBundle(ADD_TO_MIDRIVE_BUILDER);
        return builderBundle != null ? new AddToMiDriveArgs(builderBundle) : null;
    }

    public MiDriveActionBuilder setAddToMiDriveBuilder(AddToMiDriveArgs addToMiDriveBuilder) {
        bundle.putBundle(ADD_TO_MIDRIVE_BUILDER, addToMiDriveBuilder.getArguments());
        return this;
    }

    public String getMiDriveName() {
        return bundle.getString(MIDRIVE_NAME, "");
    }

    public MiDriveActionBuilder setMiDriveName(String miDriveName) {
        bundle.putString(MIDRIVE_NAME, miDriveName);
        return this;
    }

    public String getMiDriveDescription() {
        return bundle.getString(MIDRIVE_DESCRIPTION, "");
    }

    public UserResponseAction getSuggestionActionsBuilder() {
        Bundle builderBundle = bundle.getBundle(SUGGESTION_ACTIONS_BUILDER);
        return builderBundle != null ? new UserResponseAction(builderBundle) : null;
    }

    public MiDriveActionBuilder setSuggestionActionsBuilder(UserResponseAction miDriveActions) {
        bundle.putBundle(SUGGESTION_ACTIONS_BUILDER, miDriveActions.getExtras());
        return this;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
