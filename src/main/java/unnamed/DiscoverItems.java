package unnamed;

/**
 * The rows of a discover items list other than media items and the places footer.
 */
public final class DiscoverItems {
    /**
     * Header row that opens the items of one album.
     */
    public static final class Header {
        public final AlbumItem2 album;

        public Header(AlbumItem2 album) {
            this.album = album;
        }
    }
}
