package unnamed;

import android.content.Context;
import android.database.Cursor;

import com.brirotix.provider.ProviderContract;

/**
 * A member's avatar: the user id and avatar file id pick the member row whose avatar URL is
 * loaded, at the medium and large sizes alike.
 */
public class ItemInfo4 extends ImageSizeSelector {
    public final long userId;
    public final long avatarFileId;

    public ItemInfo4(long userId, long avatarFileId) {
        this.userId = userId;
        this.avatarFileId = avatarFileId;
        cacheKey = new CacheKey("avatar-", ObjectUtils.hashAll(userId, avatarFileId));
    }

    @Override public boolean isDiskCacheAllowed() {
        return true;
    }

    @Override public float getAspectRatio() {
        return 1;
    }

    @Override public String getKeyPrefix() {
        return "avatar-";
    }

    @Override public StorageLocation getStorageLocation() {
        return StorageLocation.INTERNAL;
    }

    @Override public void loadInfo(Context context) {
        ItemInfo info = new ItemInfo();
        String[] projection = { MemberTable.avatarUrl.getName() };
        String selection = MemberTable.userId.getName() + "=? AND " + MemberTable.avatarId.getName() + "=?";
        String[] args = { String.valueOf(userId), String.valueOf(avatarFileId) };
        Cursor cursor = context.getContentResolver().query(
                ProviderContract.MiDriveMembersContract.CONTENT_URI, projection, selection, args, null);
        if (cursor == null) {
            throw new RuntimeException("cursor == null");
        }
        try {
            if (cursor.moveToNext()) {
                info.getTitles().put(ImageSize2.MEDIUM, cursor.getString(0));
                info.getTitles().put(ImageSize2.LARGE, cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        this.itemInfo = info;
    }
}
