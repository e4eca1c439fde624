/*
 * Image source for a collection or device-folder cover that hands aspect ratio, item info and size
 * choice to the cover found by its LookupResult. When no cover is found it falls back to ratio 1,
 * an empty ItemInfo and no size.
 */
package unnamed;

import android.content.Context;

public class CollectionCoverInfo extends ImageSizeSelector {
	
	public final long containerId;
	public final boolean isDeviceFolder;
	public final LookupResult coverInfo;

	public CollectionCoverInfo(long containerId, boolean isDeviceFolder, boolean includeHiddenItemsInCount, int width2) {
		this.containerId = containerId;
		this.isDeviceFolder = isDeviceFolder;
		this.coverInfo = new LookupResult(containerId, isDeviceFolder, includeHiddenItemsInCount, width2);
		// cacheKey is inherited; it pairs the container id with the lookup object, so two
		// instances for the same container can still differ by lookup.
		this.cacheKey = new ResourceValue(containerId, this.coverInfo);
	}

	@Override
	public float getAspectRatio() {
		LocalLoader cover = this.coverInfo.getCover();
		return cover != null ? cover.getAspectRatio() : 1;
	}

	@Override
	public String getKeyPrefix() {
		return "collection-cover-";
	}

	@Override
	public StorageLocation getStorageLocation() {
		return StorageLocation.INTERNAL;
	}

	@Override
	public boolean isDiskCacheAllowed() {
		return true;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ICMiCollectionCoverInfo{");
		// The label names the id by its kind, such as collectionId=42 or deviceFolderId=42.
		sb.append(isDeviceFolder ? "deviceFolderId=" : "collectionId=");
		sb.append(containerId);
		sb.append('}');
		return sb.toString();
	}

	@Override
	public void loadInfo(Context context) {
		MediaSource2 cover = this.coverInfo.getCover();
		this.itemInfo = cover != null ? cover.getInfo() : new ItemInfo();
	}

	@Override
	public ImageSize2 selectSize(Dimensions2 size) {
		ImageSizeSelector cover = this.coverInfo.getCover();
		return cover != null ? cover.selectSize(size) : null;
	}

}
