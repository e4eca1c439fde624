/*
 * A view's two visibility flags, plus separate click listeners for the playlist and the whole
 * view.
 */
package unnamed;

import android.view.View;

public interface PlaylistViewControls {
	void setCanBeVisible(boolean canBeVisible);

	void setPlaylistVisible(boolean visible);

	void setOnPlaylistClickListener(View.OnClickListener listener);

	void setOnClickListener(View.OnClickListener listener);
}
