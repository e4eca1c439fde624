package unnamed;

/**
 * The texts that an album import screen shows for its service: the screen title, the empty
 * placeholder's title and text, and the title above the album list (string resource ids).
 */
public interface ImportSource2 {

    int getTitleRes();

    int getPlaceholderTitleRes();

    int getPlaceholderTextRes();

    int getAlbumTitleRes();
}
