package unnamed;

import android.view.View;

/**
 * Ignores both attach and detach, for places that require a ViewAttachListener but want no reaction.
 */
public class NoOpViewListener implements ViewAttachListener {

	@Override
	public void onViewAttached(View v) {}

	@Override
	public void onViewDetached(View v) {}
}
