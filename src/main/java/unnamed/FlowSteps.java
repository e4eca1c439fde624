package unnamed;

import android.os.Bundle;

/**
 * The create-drive flow's last step: the places whose photos are added to the new drive, starting
 * from the suggestion's place.
 */
public final class FlowSteps {

    private FlowSteps() {
    }

    public static FragmentSpec create(long miDriveId, Keys requestKey, String suggestedPlace) {
        Bundle args = new Bundle();
        args.putLong("miDriveId", miDriveId);
        Keys.putInBundle(args, "requestKey", requestKey);
        args.putString("suggestedPlace", suggestedPlace);
        return new FragmentSpec(GeotagSuggestionFragment.class, args);
    }
}
