package unnamed;

/**
 * A drive's item loader reads the mi_drives columns from ColumnSet: the drive's own style
 * (STYLE_ID) is the fallback for the default text card (DEFAULT_TEXT_CARD_STYLE_ID) and page
 * header (DEFAULT_PAGE_STYLE_ID) styles.
 */
public final class DriveColumns {
}
