/*
 * Holds the paging and filter settings for a sorted media list and turns them into the path and
 * query of a request URL. A Builder collects the settings, build hands the Builder to the
 * constructor, which copies each field through the Builder's static getters, and applyTo then
 * appends them to a Collection2 request. toString reuses applyTo on a placeholder base to show
 * only the path and query.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.Date;

/**
 * Media list request.
 */
public final class MediaListRequest {

    /**
     * 0 means no type filter; 1, 2, 4 and 8 are the codes that getFileTypeName knows.
     */
    public final int fileType;
    public final boolean filterByFavorites;
    public final int start;
    public final int length;
    /**
     * Milliseconds since the epoch, as passed to Date; 0 means paging by the start offset instead.
     */
    public final long startDate;

    /**
     * The fields are copied once here, so changing the builder afterwards does not alter this
     * request.
     */
    public MediaListRequest(@NonNull final Builder builder) {
        this.fileType = Builder.getFileType(builder);
        this.filterByFavorites = Builder.getFilterByFavorites(builder);
        this.startDate = Builder.getStartDate(builder);
        this.start = Builder.getStart(builder);
        this.length = Builder.getLength(builder);
    }

    public final String getFileTypeName(final int fileType) {
        switch (fileType) {
            case 1:
                return "photos";
            case 2:
                return "videos";
            case 8:
                return "music";
            case 4:
                return "documents";
            default:
                return null;
        }
    }

    /**
     * Inject parameters into current request being built.
     *
     * @param request   The request to supply parameters to.
     * @param retSimple Whether only item ids are requested.
     * @return The request with respective parameters.
     */
    @NonNull
    public Collection2 applyTo(@NonNull final Collection2 request,
            final boolean retSimple) {
        final Collection2.Builder builder = request.newBuilder()
                .addPathSegment("mediaitems")
                .addPathSegment("sortedlist");
        if (fileType != 0) {
            builder.addQueryParameter("fileType", getFileTypeName(fileType));
        }
        builder.addQueryParameter("sortOrder", "encodedOnDesc");
        builder.addQueryParameter("filterByFavorites", String.valueOf(filterByFavorites));
        // A nonzero startDate replaces the start offset, so start is never sent alongside it; with
        // startDate 0, start is sent even when it is 0, giving start=0 and length=100 for a fresh
        // builder.
        if (startDate != 0) {
            final String startDateString = ThreadLocalDateFormat
                    .getInstance("yyyy-MM-dd HH:mm:ss")
                    .format(
                            new Date(startDate));
            builder.addQueryParameter("startDate", startDateString);
        } else {
            builder.addQueryParameter("start", String.valueOf(start));
        }
        builder.addQueryParameter("length", String.valueOf(length));

        if (retSimple) {
            builder.addQueryParameter("mediaItemSize", "idOnly");
        }

        return builder.build();
    }

    @NonNull
    @Override
    public String toString() {
        return applyTo(Collection2.parse("http://x"), false).toString().substring("http://x".length());
    }

    /**
     * Builder of {@link MediaListRequest}.
     */
    public static class Builder {

        public int fileType;
        public boolean filterByFavorites;
        public int start;
        /**
         * Defaults to 100 items per page when setLength is not called.
         */
        public int length = 100;
        public long startDate;

        public Builder setFilterByFavorites(final boolean filterByFavorites) {
            this.filterByFavorites = filterByFavorites;
            return this;
        }

        public Builder setLength(final int length) {
            this.length = length;
            return this;
        }

        public Builder setStart(final int start) {
            this.start = start;
            return this;
        }

        /**
         * Creates an immutable instance of {@link MediaListRequest}.
         *
         * @return The immutable instance of {@link MediaListRequest}.
         */
        @NonNull
        public MediaListRequest build() {
            return new MediaListRequest(this);
        }

        public static boolean getFilterByFavorites(@NonNull final Builder builder) {
            return builder.filterByFavorites;
        }

        public static int getLength(@NonNull final Builder builder) {
            return builder.length;
        }

        public static int getFileType(@NonNull final Builder builder) {
            return builder.fileType;
        }

        public static int getStart(@NonNull final Builder builder) {
            return builder.start;
        }

        public static long getStartDate(@NonNull final Builder builder) {
            return builder.startDate;
        }
    }
}
