/*
 * Keeps favorite-media arguments in a Bundle. The setters chain and write straight into it, and
 * send() logs an analytics event when favoriting, then enqueues the favorite action with the
 * bundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.sync.ActionHelper;

public class FavoriteMediaArgs {

	public final Bundle bundle;

	public FavoriteMediaArgs() {
		this(null);
	}

	public FavoriteMediaArgs(Bundle args) {
		// A passed bundle is used as is, not copied, so the setters also change the caller's
		// bundle.
		this.bundle = args != null ? args : new Bundle();
	}

	public boolean isFavorite() {
		// Defaults to true when unset, so send() favorites and logs the event unless
		// setFavorite(false) was called.
		return bundle.getBoolean("favorite", true);
	}

	public FavoriteMediaArgs setFavorite(boolean favorite) {
		bundle.putBoolean("favorite", favorite);
		return this;
	}

	public Keys getFromScreen() {
		return Keys.fromBundle(bundle, "fromScreen");
	}

	public FavoriteMediaArgs setFromScreen(Keys screen) {
		Keys.putInBundle(bundle, "fromScreen", screen);
		return this;
	}

	public long[] getMediaItemIds() {
		long[] arr = bundle.getLongArray("mediaItemIds");
		// Never null: a missing array gives the shared empty array.
		return arr != null ? arr : PrimitiveArrays.EMPTY_LONG_ARRAY;
	}

	public FavoriteMediaArgs setMediaItemIds(long... ids) {
		bundle.putLongArray("mediaItemIds", ids);
		return this;
	}

	public long[] getTextCardIds() {
		long[] arr = bundle.getLongArray("textCardIds");
		return arr != null ? arr : PrimitiveArrays.EMPTY_LONG_ARRAY;
	}

	public boolean isSkipNotification() {
		return bundle.getBoolean("skipNotification", false);
	}

	public FavoriteMediaArgs setSkipNotification(boolean skipNotification) {
		bundle.putBoolean("skipNotification", skipNotification);
		return this;
	}

	public void send(Context context) {
		if (isFavorite()) {
			Analytics.getInstance(context).getTracker().logEvent(
					"FavoriteMediaItem");
		}
		ActionHelper.enqueueWork(context, "ACTION_FAVORITE_MEDIA_ITEMS", bundle);
	}

}
