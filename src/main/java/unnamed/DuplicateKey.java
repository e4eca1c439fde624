package unnamed;

import java.util.Objects;

/**
 * What makes two media items the same file for DuplicateMergeMigration: the content hash and the
 * file size.
 */
public final class DuplicateKey {
    public final String contentHash;
    public final long fileSize;

    public DuplicateKey(MediaItemRecord2 item) {
        this.contentHash = item.getString(FileIdColumn.FILE_HASH);
        this.fileSize = item.getLong(FileIdColumn.FILE_SIZE);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DuplicateKey)) {
            return false;
        }
        DuplicateKey other = (DuplicateKey) o;
        return fileSize == other.fileSize && Objects.equals(contentHash, other.contentHash);
    }

    @Override
    public int hashCode() {
        return Objects.hash(contentHash, fileSize);
    }
}
