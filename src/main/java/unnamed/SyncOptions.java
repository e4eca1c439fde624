package unnamed;

/**
 * One page request of the server's sorted media list: the media type (1 photos, 2 videos, 0
 * all), the page (offset and limit), the date to start after (0 for none), and whether the page
 * belongs to a full sync.
 */
public final class SyncOptions {
    public final int type;
    public final int limit;
    public final int offset;
    public final long since;
    public final boolean fullSync;

    public SyncOptions(Builder builder) {
        this.type = builder.type;
        this.limit = builder.limit;
        this.offset = builder.offset;
        this.since = builder.since;
        this.fullSync = builder.fullSync;
    }

    /** The list that the page belongs to; one list per media type. */
    public int getListType() {
        return type;
    }

    public int getMediaType() {
        return type;
    }

    public int getLimit() {
        return limit;
    }

    public int getOffset() {
        return offset;
    }

    public long getSince() {
        return since;
    }

    public boolean isFullSync() {
        return fullSync;
    }

    /** The request's path and query, as MediaListRequest builds them. */
    public String getPath() {
        MediaListRequest.Builder request = new MediaListRequest.Builder().setStart(offset).setLength(limit);
        request.fileType = type;
        request.startDate = since;
        return request.build().toString();
    }

    public static class Builder {
        public int type;
        public int limit = 100;
        public int offset;
        public long since;
        public boolean fullSync;

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setLimit(int limit) {
            this.limit = limit;
            return this;
        }

        public Builder setFlag(boolean fullSync) {
            this.fullSync = fullSync;
            return this;
        }

        public SyncOptions build() {
            return new SyncOptions(this);
        }
    }
}
