/*
 * Immutable value holding an item's cloud id, local path and Uri, any of which may be null to mean
 * absent. withUri returns a changed copy instead of mutating.
 */
package unnamed;

import android.net.Uri;

public class ItemData {
    public final Long cloudId;
    public final String localPath;
    public final Uri uri;

    public ItemData(Long cloudId,
                    String localPath,
                    Uri uri) {
        this.cloudId = cloudId;
        this.localPath = localPath;
        this.uri = uri;
    }

    public static ItemData create(Long cloudId,
                                  String localPath,
                                  Uri uri) {
        return new ItemData(cloudId, localPath, uri);
    }

    public Long getCloudId() {
        return cloudId;
    }

    public Uri getUri() {
        return uri;
    }

    public String getLocalPath() {
        return localPath;
    }

    public boolean hasCloudId() {
        return getCloudId() != null;
    }

    public boolean hasUri() {
        return uri != null;
    }

    public boolean hasLocalPath() {
        return getLocalPath() != null;
    }

    /**
     * @return a copy of {@code this} with the given {@code uri}.
     */
    public ItemData withUri(Uri uri) {
        return new ItemData(
                getCloudId(),
                getLocalPath(),
                uri
        );
    }

    /**
     * Builds an instance with no Uri; a non-null cloudId must parse as a long, so "42" gives 42L
     * while "abc" throws NumberFormatException.
     */
    public static ItemData fromStrings(String cloudId,
                                       String localPath) {
        return create(
                cloudId != null ? Long.parseLong(cloudId) : null,
                localPath,
                null
        );
    }

    /**
     * The Uri is left out of this text, so two instances differing only by Uri print the same.
     */
    @Override
    public String toString() {
        return "ItemData{" +
                "cloudId=" + cloudId +
                ", localPath='" + localPath + '\'' +
                '}';
    }
}
