/*
 * Mutable holder for an image's rotation, size, title, time range, uri and per-size titles. Before
 * a setter runs, the times hold Long.MIN_VALUE and the title holds null.
 */
package unnamed;

import android.net.Uri;

import java.util.HashMap;

public class ItemInfo {
	public int rotation;
	public int height;
	public int width;
	public String title = null;
	public long startTime = Long.MIN_VALUE;
	public long endTime = Long.MIN_VALUE;
	public Uri uri;
	public HashMap<ImageSize2, String> titles = new HashMap<>();

	/**
	 * Returns the title for the exact size; failing that, it scans ImageSize2 constants from last
	 * declared to first and returns the first present, or null for an empty map. Example: if only
	 * the first constant is stored and another size is asked for, every later constant is checked
	 * before it is found.
	 */
	public String getLocalizedTitle(final ImageSize2 size) {
		if (titles == null || titles.size() == 0) {
			return null;
		}
		String localizedTitle;
		localizedTitle = titles.get(size);
		if (localizedTitle == null) {
			final ImageSize2[] definedSizes = ImageSize2.values();
			for (int i = definedSizes.length - 1; i >= 0; i--) {
				final ImageSize2 s = definedSizes[i];
				localizedTitle = titles.get(s);
				if (localizedTitle != null) {
					return localizedTitle;
				}
			}
		}
		return localizedTitle;
	}

	public int getHeight() {
		return height;
	}

	public long getEndTime() {
		return endTime;
	}

	public String getTitle() {
		return title;
	}

	public long getStartTime() {
		return startTime;
	}

	public int getRotation() {
		return rotation;
	}

	/** Whether the image is on this device: it has a uri, and not one of the web. */
	public boolean isLocal() {
		return uri != null && !"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme());
	}

	public Uri getUri() {
		return uri;
	}

	public HashMap<ImageSize2, String> getTitles() {
		return titles;
	}

	public int getWidth() {
		return width;
	}

	/**
	 * Looks only at title, not at titles, so an item with per-size titles alone reports false.
	 */
	public boolean hasTitle() {
		return title != null;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setRotation(int rotation) {
		this.rotation = rotation;
	}

	public void setUri(Uri uri) {
		this.uri = uri;
	}

	public void setTitles(HashMap<ImageSize2, String> titles) {
		this.titles = titles;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
