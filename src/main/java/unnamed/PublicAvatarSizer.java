/*
 * Image source for a public avatar named by a key string: it always picks the MEDIUM size, uses a
 * square ratio, stores to internal storage and turns off the disk cache.
 */
package unnamed;

import android.content.Context;

public class PublicAvatarSizer extends ImageSizeSelector
{
	public final String avatarKey;

	public PublicAvatarSizer(String avatarKey)
	{
		this.avatarKey = avatarKey;
		// Uses the same prefix that getKeyPrefix returns; keep the two in step.
		cacheKey = new CacheKey("public-avatar-", avatarKey);
	}

	@Override
	public String getKeyPrefix()
	{
		return "public-avatar-";
	}

	@Override
	public StorageLocation getStorageLocation()
	{
		return StorageLocation.INTERNAL;
	}

	@Override
	public void loadInfo(Context context)
	{
		ItemInfo itemInfo = new ItemInfo();
		// The avatar key is stored under MEDIUM, the size selectSize returns.
		itemInfo.getTitles().put(ImageSize2.MEDIUM, avatarKey);
		this.itemInfo = itemInfo;
	}

	@Override
	public boolean isDiskCacheAllowed()
	{
		return false;
	}

	@Override
	public float getAspectRatio()
	{
		return 1f;
	}

	@Override
	public ImageSize2 selectSize(Dimensions2 dimensions)
	{
		// Ignores the requested dimensions, so the selection loop in ImageSizeSelector is never
		// run for avatars.
		return ImageSize2.MEDIUM;
	}
}
