package unnamed;

/**
 * The rows of a discover items list other than media items and the places footer.
 */
public final class DiscoverItems {
    /**
     * Header row that opens the items of one album (a place's section, ItemsResult.Section, is one).
     */
    public static class Header {
        public final AlbumItem2 album;

        public Header(AlbumItem2 album) {
            this.album = album;
        }
    }
}
